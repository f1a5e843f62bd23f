/*
 * Stand-in for the AppLovin SDK's ad service: no ad service is contacted. As no ad unit id is
 * given, its loads take turns: the first answers with an ad, the second with no-fill (code 204),
 * and so on, later on the main thread.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    private int loads = 0;

    public void loadNextAd(AppLovinAdSize adSize, final AppLovinAdLoadListener listener) {
        final boolean fill = (this.loads++ % 2) == 0;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (fill) {
                    listener.adReceived(new AppLovinAd());
                }
                else {
                    listener.failedToReceiveAd(204);
                }
            }
        });
    }
}
