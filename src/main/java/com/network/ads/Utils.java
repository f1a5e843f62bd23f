package com.network.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class Utils {
    /**
     * Action of the broadcast sent when a custom interstitial is closed; the manifest registers
     * InterstitialReceiver for it.
     */
    public static final String INTERSTITIAL_CLOSE = "com.network.ads.INTERSTITIAL_CLOSE";

    /**
     * Seconds before the custom interstitial's close button is shown.
     */
    public static final int BTN_CLOSE_CUSTOM_SEC = 5;

    /**
     * Seconds before a custom banner or interstitial is reported loaded.
     */
    public static final int LOAD_CUSTOM_SEC = 1;

    /**
     * Opens the store page of the given package in the Google Play app, or on the web when no app
     * handles the market link.
     */
    public static void openGooglePlay(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
        catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }
}
