/*
 * onCreate reads every stored layout and weather value through a CoverHelper over "Settings",
 * builds the cover screen and registers one receiver. refresh is shared by onCreate and that
 * receiver, and onDestroy unregisters the receiver.
 */
package com.melrivel.cover;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import app.cover.CoverHelper;

/**
 * The cover screen, shown over the lock screen while the cover is closed: clock, stored weather and
 * the message block over the wallpaper, placed where the settings screen saved them. A "close"
 * broadcast finishes it; "update" and TIME_TICK refresh the clock and the weather.
 */
public class SView extends Activity {
    private CoverHelper settings;
    private ClockHandler clockUpdater;
    private TextView weatherIconText, temperatureText, cityText;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the screen appear over the lock screen and wake the display when the
        // cover closes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.notification_settings);
        settings = CoverHelper.getInstance(this, getSharedPreferences("Settings", MODE_PRIVATE));
        Display display = getWindowManager().getDefaultDisplay();
        View wallpaperLayout = findViewById(R.id.wallpaperLayout);
        // Without a stored height the cover takes half the screen: 1920 pixels gives 960.
        wallpaperLayout.getLayoutParams().height = settings.getInt("height", settings.getHalfScreenHeight());
        // The stored index must stay within CoverHelper.wallpaperResIds.
        wallpaperLayout.setBackgroundResource(CoverHelper.wallpaperResIds[settings.getInt("wallpapper", 0)]);
        settings.applyTypeface(findViewById(R.id.mainLayout), Typeface.createFromAsset(getAssets(), "Roboto.ttf"));
        weatherIconText = findViewById(R.id.weatherIcon);
        temperatureText = findViewById(R.id.temperature);
        cityText = findViewById(R.id.cityName);
        // This has to come after the Roboto pass above, which would otherwise overwrite the icon
        // font.
        weatherIconText.setTypeface(Typeface.createFromAsset(getAssets(), "Weather.ttf"));
        // Same keys and defaults as the settings screen.
        findViewById(R.id.dateLayout).setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "dateTop", 20, "dateLeft", 10));
        // Default top is a fifth of the display: 1920 gives 384.
        findViewById(R.id.weatherLayout).setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "watherTop", (display.getHeight() / 5), "watherLeft", 10));
        // Default top is the display height over 2.5, truncated by the cast: 1920 gives 768.
        findViewById(R.id.messageLayout).setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "messageTop", (int) (display.getHeight() / 2.5), "messageLeft", 10));
        // Must exist before the refresh below, which updates the clock first.
        clockUpdater = new ClockHandler(this, findViewById(R.id.text_clock), findViewById(R.id.text_ampm), findViewById(R.id.text_date));
        refresh();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Close is checked first, so an intent carrying both "close" and "update" finishes
                // the screen without a refresh.
                if (intent.getBooleanExtra("close", false))
                    finish();
                else if (intent.getBooleanExtra("update", false) || Intent.ACTION_TIME_TICK.equals(intent.getAction()))
                    refresh();
            }
        };
        IntentFilter filter = new IntentFilter(CoverHelper.broadcastAction);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK is delivered once a minute, which keeps the clock current while the
        // screen is shown.
        settings.registerReceiverCompat(receiver, filter);
    }

    /**
     * Shows the clock, and the stored weather when all of it is there, else the placeholders.
     */
    private void refresh() {
        clockUpdater.updateClock(DateFormat.is24HourFormat(this));
        String icon = settings.getString("icon", ""), weather = settings.getString("weather", ""), city = settings.getString("city", "");
        // A zero "update" value counts as never fetched, even when all three strings are stored.
        if (icon.isEmpty() || weather.isEmpty() || city.isEmpty() || settings.getLong("update", 0) == 0) {
            weatherIconText.setText(R.string.weather_icon_na);
            temperatureText.setText("0°c");
            cityText.setText(R.string.weather_no_data);
        } else {
            weatherIconText.setText(icon);
            temperatureText.setText(weather);
            cityText.setText(city);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
    }
}
