/* Stand-in for the Yandex Mobile Ads SDK's AdRequestError: the error code of a failed load (4: no fill). */
package com.yandex.mobile.ads.common;

public class AdRequestError {
    private final int code;

    public AdRequestError(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
