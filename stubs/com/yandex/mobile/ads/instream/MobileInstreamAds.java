/* Stand-in for the Yandex Mobile Ads SDK's MobileInstreamAds: the preloading switch does nothing. */
package com.yandex.mobile.ads.instream;

public class MobileInstreamAds {
    public static void setAdGroupPreloading(boolean preloading) {
    }
}
