/* Stand-in for the AdMob SDK's LoadAdError of a banner: the error code (3: no fill). */
package googleads;

public class LoadAdError {
    private final int code;

    public LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
