/*
 * Stand-in for the AppLovin SDK's banner AppLovinAdView: a plain empty View and no ad service is
 * contacted. As no ad unit id is given, each view's loads take turns: the first answers loaded,
 * the second no-fill (code 204), and so on, later on the main thread. After destroy no answer
 * comes.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends View {
    private AppLovinAdLoadListener listener = null;
    private int loads = 0;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadNextAd() {
        final boolean fill = (this.loads++ % 2) == 0;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (AppLovinAdView.this.listener == null) {
                    return;
                }

                if (fill) {
                    AppLovinAdView.this.listener.adReceived(new AppLovinAd());
                }
                else {
                    AppLovinAdView.this.listener.failedToReceiveAd(204);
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
