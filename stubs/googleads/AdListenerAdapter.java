/* Stand-in for the AdMob SDK's AdListener of a banner, under the name the library imports. */
package googleads;

public abstract class AdListenerAdapter {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
