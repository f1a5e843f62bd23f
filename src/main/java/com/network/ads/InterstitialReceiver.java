/*
 * Forwards the close broadcast from the Interstitial activity to one static listener; a later
 * setAdListener replaces the earlier one, and null makes broadcasts go nowhere.
 */
package com.network.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InterstitialReceiver extends BroadcastReceiver {

    public interface AdInterstitialListener {
        void onAdInterstitialClosed(boolean isClosed);
    }

    private static AdInterstitialListener listener = null;

    public static void setAdListener(AdInterstitialListener adListener) {
        listener = adListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Utils.INTERSTITIAL_CLOSE)) {
            if (listener != null) {
                // The extra defaults to false, which the listener ignores.
                listener.onAdInterstitialClosed(intent.getBooleanExtra("interstitial_close", false));
            }
        }
    }

}
