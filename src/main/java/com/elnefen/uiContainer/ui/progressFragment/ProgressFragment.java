/*
 * Shows the progress layout and, from onCreateView to onDestroyView, pins the host activity to the
 * orientation family it is in, so a rotation cannot recreate the activity halfway through.
 */
package com.elnefen.uiContainer.ui.progressFragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elnefen.R;

/**
 * Progress view.
 * Blocks orientation change while its view exists.
 */
public class ProgressFragment extends Fragment {

    /**
     * Locks orientation to the current one.
     */
    private void lockOrientation() {
        // Landscape maps to sensor landscape, which still allows both landscape rotations; every
        // other value, including an undefined orientation, maps to sensor portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Unlocks orientation.
     */
    private void unlockOrientation() {
        // UNSPECIFIED hands the choice back to the system, replacing whatever orientation the
        // activity had requested before the lock.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * @return true while the fragment is added and neither detached nor being removed.
     */
    public boolean isFragmentUIActive() {
        // Lets callers check that the fragment's UI is still usable before they touch it.
        return isAdded() && !isDetached() && !isRemoving();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getActivity() is non-null here because a fragment only creates its view while it is
        // attached.
        lockOrientation();
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unlocked before the superclass tears down the view, while the fragment is still attached
        // to its activity.
        unlockOrientation();
        super.onDestroyView();
    }
}
