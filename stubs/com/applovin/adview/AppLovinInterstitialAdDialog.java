/*
 * Stand-in for the AppLovin SDK's interstitial dialog: showAndRender reports the ad displayed and
 * then hidden, later on the main thread. Loads go through the ad service, not the dialog.
 */
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener = null;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
    }

    public void showAndRender(final AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (AppLovinInterstitialAdDialog.this.displayListener != null) {
                    AppLovinInterstitialAdDialog.this.displayListener.adDisplayed(ad);
                    AppLovinInterstitialAdDialog.this.displayListener.adHidden(ad);
                }
            }
        });
    }
}
