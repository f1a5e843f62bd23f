/* Stand-in for the Yandex Mobile Ads SDK's banner AdSize: sizes are not used here. */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class AdSize {
    public static AdSize stickySize(Context context, int width) {
        return new AdSize();
    }
}
