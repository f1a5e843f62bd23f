/* Stand-in for the AppLovin SDK's AppLovinSdk: one instance holding one ad service; initializing does nothing. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance = null;
    private final AppLovinAdService adService = new AppLovinAdService();

    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }

        return instance;
    }

    public AppLovinAdService getAdService() {
        return this.adService;
    }
}
