/* Stand-in for the AdMob SDK's AdRequest of a banner, under the name the library imports. */
package googleads;

public class GoogleAdRequest {
    public static class Builder {
        public GoogleAdRequest build() {
            return new GoogleAdRequest();
        }
    }
}
