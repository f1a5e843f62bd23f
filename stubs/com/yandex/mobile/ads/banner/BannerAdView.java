/*
 * Stand-in for the Yandex Mobile Ads SDK's BannerAdView: a plain empty View and no ad service is
 * contacted. loadAd answers later on the main thread: loaded, or no-fill (code 4) when the ad unit
 * id is empty. After destroy no answer comes.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends View {
    private String adUnitId = "";
    private BannerAdEventListener listener = null;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (BannerAdView.this.listener == null) {
                    return;
                }

                if (BannerAdView.this.adUnitId.isEmpty()) {
                    BannerAdView.this.listener.onAdFailedToLoad(new AdRequestError(4));
                }
                else {
                    BannerAdView.this.listener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        this.listener = null;
    }
}
