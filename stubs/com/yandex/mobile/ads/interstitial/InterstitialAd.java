/*
 * Stand-in for the Yandex Mobile Ads SDK's InterstitialAd: no ad service is contacted. loadAd
 * answers later on the main thread: loaded, or no-fill (code 4) when the ad unit id is empty. show
 * reports the ad shown and then dismissed, later on the main thread.
 */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAd {
    private String adUnitId = "";
    private InterstitialAdEventListener listener = null;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (InterstitialAd.this.listener == null) {
                    return;
                }

                if (InterstitialAd.this.adUnitId.isEmpty()) {
                    InterstitialAd.this.listener.onAdFailedToLoad(new AdRequestError(4));
                }
                else {
                    InterstitialAd.this.listener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (InterstitialAd.this.listener != null) {
                    InterstitialAd.this.listener.onAdShown();
                    InterstitialAd.this.listener.onAdDismissed();
                }
            }
        });
    }
}
