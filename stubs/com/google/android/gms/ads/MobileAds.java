/* Stand-in for the AdMob SDK's MobileAds: no ad service is contacted; initialize does nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
