/*
 * Starts the launcher screen: it creates and loads the shared interstitial, then puts the settings
 * fragment into the content view on a first launch.
 */
package com.melrivel.cover;

import android.app.Activity;
import android.os.Bundle;

import app.cover.CoverHelper;
import com.network.ads.AdNetworkInterstitial;
import com.network.ads.AdType;

/**
 * Launcher activity: shows the settings screen and loads the interstitial that its buttons show.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, configuration changes included, and replaces the static
        // interstitial each time.
        CoverHelper.interstitialAd = new AdNetworkInterstitial(this);
        CoverHelper.interstitialAd.setInterstitial(AdType.YANDEX, "placeholder-interstitial");
        CoverHelper.interstitialAd.loadAd();
        // After a restore the framework brings back the fragment it saved, so adding one again
        // would stack two.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(android.R.id.content, new WeatherFragment()).commit();
    }
}
