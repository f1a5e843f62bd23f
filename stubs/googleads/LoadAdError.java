/* Stand-in for the AdMob SDK's LoadAdError under the name the banner code imports: the same error. */
package googleads;

public class LoadAdError extends com.google.android.gms.ads.LoadAdError {
    public LoadAdError(int code) {
        super(code);
    }
}
