/*
 * Stand-in for the myTarget SDK's InterstitialAd: no ad service is contacted. load answers later
 * on the main thread: loaded, or no ad when the slot id is 0. show reports the ad displayed and
 * then dismissed, later on the main thread. After destroy no answer comes.
 */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);
        void onNoAd(String reason, InterstitialAd ad);
        void onClick(InterstitialAd ad);
        void onDisplay(InterstitialAd ad);
        void onDismiss(InterstitialAd ad);
        void onVideoCompleted(InterstitialAd ad);
    }

    private final int slotId;
    private InterstitialAdListener listener = null;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (InterstitialAd.this.listener == null) {
                    return;
                }

                if (InterstitialAd.this.slotId == 0) {
                    InterstitialAd.this.listener.onNoAd("No ad", InterstitialAd.this);
                }
                else {
                    InterstitialAd.this.listener.onLoad(InterstitialAd.this);
                }
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (InterstitialAd.this.listener != null) {
                    InterstitialAd.this.listener.onDisplay(InterstitialAd.this);
                    InterstitialAd.this.listener.onDismiss(InterstitialAd.this);
                }
            }
        });
    }

    public void destroy() {
        this.listener = null;
    }
}
