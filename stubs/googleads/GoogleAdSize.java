/* Stand-in for the AdMob SDK's AdSize, under the name the library imports: only BANNER. */
package googleads;

public class GoogleAdSize {
    public static final GoogleAdSize BANNER = new GoogleAdSize();
}
