/*
 * Stand-in for the AdMob SDK's banner AdView: a plain empty View and no ad service is contacted.
 * loadAd answers later on the main thread: loaded, or no-fill (code 3) when the ad unit id is
 * empty. After destroy no answer comes.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private String adUnitId = "";
    private AdListener listener = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (AdView.this.listener == null) {
                    return;
                }

                if (AdView.this.adUnitId.isEmpty()) {
                    AdView.this.listener.onAdFailedToLoad(new LoadAdError(3));
                }
                else {
                    AdView.this.listener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        this.listener = null;
    }
}
