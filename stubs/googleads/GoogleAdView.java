/*
 * Stand-in for the AdMob SDK's banner AdView, under the name the library imports: a plain empty
 * View and no ad service is contacted. loadAd answers later on the main thread: loaded, or no-fill
 * (code 3) when the ad unit id is empty. After destroy no answer comes.
 */
package googleads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class GoogleAdView extends View {
    private String adUnitId = "";
    private AdListenerAdapter listener = null;

    public GoogleAdView(Context context) {
        super(context);
    }

    public void setAdSize(GoogleAdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListenerAdapter listener) {
        this.listener = listener;
    }

    public void loadAd(GoogleAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (GoogleAdView.this.listener == null) {
                    return;
                }

                if (GoogleAdView.this.adUnitId.isEmpty()) {
                    GoogleAdView.this.listener.onAdFailedToLoad(new LoadAdError(3));
                }
                else {
                    GoogleAdView.this.listener.onAdLoaded();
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
