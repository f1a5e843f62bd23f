/* Stand-in for the AdMob SDK's LoadAdError: the error code of a failed load (3: no fill). */
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;

    public LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
