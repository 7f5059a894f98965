/*
 * Each connectivity broadcast becomes one boolean, passed to the single listener given at
 * construction. intentFilter() supplies the CONNECTIVITY_ACTION filter to register with. onReceive
 * ignores the intent's extras and asks ConnectivityManager for the active network, so the value
 * reflects the state at delivery time.
 */
package com.elnefen.appComponents.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener whether the device has a network each time connectivity changes. It must be
 * registered at runtime with {@link #intentFilter()}; a manifest entry no longer receives this
 * broadcast from API 24 on.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface OnNetworkChangeListener {
        void onNetworkChange(boolean status);
    }

    private final OnNetworkChangeListener listener;

    public NetworkChangeReceiver(OnNetworkChangeListener listener) {
        this.listener = listener;
    }

    public static IntentFilter intentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline. isConnected also reports
        // false for a network that exists but is still connecting.
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        listener.onNetworkChange(activeNetwork != null && activeNetwork.isConnected());
    }
}
