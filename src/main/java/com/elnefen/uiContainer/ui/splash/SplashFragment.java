/*
 * Shows a splash image with an optional progress bar. The bar is visible only when the fragment's
 * arguments hold a string under TAG_STRING. Callers advance it one step out of progressMax through
 * updateProgress, which hops to the UI thread. Tapping the splash six to eight times removes the
 * fragment. A configuration change re-inflates the layout into the existing root.
 */
package com.elnefen.uiContainer.ui.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elnefen.R;
import com.elnefen.core.Core;
import com.elnefen.uiContainer.utils.ImageViewTopCrop;

@SuppressLint("JavascriptInterface")
public class SplashFragment extends Fragment {
	public static final String TAG_STRING = "string";

	String argumentString;
	private ProgressBar progressBar;
	/**
	 * Number of updateProgress calls that make up a full bar.
	 */
	int progressMax = 9;
	int progressCount = 0;
	int tapCount = 0;

	private void incrementProgress() {
		// The count advances even while the bar is hidden; for example, the third call gives 3/9 ×
		// 100 = 33.3, which is set as 33.
		float progress = (float) ++this.progressCount / (float) this.progressMax;
		progress *= 100.0F;

		if(this.argumentString != null) {
			this.progressBar.setProgress((int) progress);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutInflater inflater = (LayoutInflater) Core.context().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.splash, null);
		// The view is swapped inside the fragment's current root instead of recreating the
		// fragment.
		ViewGroup root = (ViewGroup) getView();
		root.removeAllViews();
		root.addView(view);

		final ImageViewTopCrop iv = view.findViewById(R.id.image);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes the bitmap at the resource's own pixel size, without density scaling.
		options.inScaled = false;
		iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bootstrap_1920, options));
	}

	private void onSplashTapped(View _v) {
		this.tapCount++;

		// Only the 6th, 7th and 8th taps remove the fragment; later taps do nothing.
		if(this.tapCount >= 6 && this.tapCount < 9) {
			FragmentActivity activity = getActivity();
			if(activity != null) {
				activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.splash, container, false);
		final ImageViewTopCrop iv = view.findViewById(R.id.image);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bootstrap_1920, options));

		this.progressBar = view.findViewById(R.id.progressBar1);
		Bundle arguments = getArguments();
		// Arguments must be set before the view is created, because a null bundle fails here.
		this.argumentString = arguments.getString(TAG_STRING);

		if(this.argumentString != null) {
			this.progressBar.setVisibility(View.VISIBLE);
		} else {
			this.progressBar.setVisibility(View.GONE);
		}

		view.setOnClickListener(this::onSplashTapped);

		return view;
	}

	public void updateProgress() {
		// Usable from any thread, but needs the fragment attached, because getActivity() is
		// dereferenced.
		getActivity().runOnUiThread(this::incrementProgress);
	}
}
