/*
 * Provides a settings screen that shows a clock and cached weather, and switches the overlay
 * service on or off. It also lets the user drag the date, weather and message blocks within the
 * upper half of the display and save their positions. onCreateView binds the views, restores
 * stored weather, language and coordinates, and builds the clock receiver. onResume refreshes the
 * display, may reload weather, and registers that receiver plus location updates, which onStop
 * removes. Location fixes are stored and passed to WeatherLoader, whose results return through
 * onWeatherLoaded and are saved under the same keys onCreateView reads.
 */
package com.melrivel.cover;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cover.CoverHelper;

public class WeatherFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, WeatherLoader.WeatherListener, LocationListener {
    /**
     * touchOffsetX and touchOffsetY hold the distance from the finger to the dragged block's
     * margins. They are set on ACTION_DOWN and used on every ACTION_MOVE.
     */
    private int touchOffsetY, touchOffsetX, statusBarHeight;
    private LinearLayout mainLayout, dateLayout, weatherLayout, messageLayout;
    private RelativeLayout wallpaperLayout;
    private TextView clockText, dateText, ampmText, weatherIconText, temperatureText, cityText;
    private Button serviceButton, saveButton;
    private CoverHelper settings;
    private LocationManager locationManager;
    /**
     * Time in milliseconds after which weather may reload. A value of zero, together with an empty
     * icon and description, means there is no data.
     */
    private long weatherUpdateTime;
    private String weatherIcon, weatherDescription, language, cityName;
    private ClockHandler clockUpdater;
    private WeatherLoader weatherClient;
    private Display display;
    /**
     * Coordinates count as known only when neither is NaN, and both weather-loading paths check
     * this before calling WeatherLoader.
     */
    private Double latitude, longitude;
    private IntentFilter timeFilter;
    private BroadcastReceiver timeReceiver;

    /**
     * Unregisters this listener from every provider; a SecurityException is ignored.
     */
    private void removeLocationUpdates() {
        try {
            locationManager.removeUpdates(this);
        } catch (SecurityException ignored) {
        }
    }

    /**
     * The manager is fetched on the first call. This listener is registered for each enabled
     * provider among GPS, network and passive, with at least 10 s and 10 m between updates. A
     * SecurityException caused by missing location permission is swallowed, which leaves no
     * updates.
     */
    private void requestLocationUpdates() {
        try {
            if (locationManager == null)
                locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 10.0F, this);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000L, 10.0F, this);
            }
            if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 10000L, 10.0F, this);
            }
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onWeatherLoaded(String icon, String weather, String cityName, long updateTime) {
        // cityName is assigned even when empty. The final check then fails, so the previous icon
        // and description stay on screen.
        this.cityName = cityName;
        // A result is accepted only when the city, icon and description are non-empty and the time
        // is non-zero; it is then persisted.
        if (!this.cityName.isEmpty() && !icon.isEmpty() && !weather.isEmpty() && updateTime != 0) {
            settings.putString("city", cityName);
            weatherIcon = icon;
            weatherDescription = weather;
            // If the stored time is not older than the returned one, the next reload is set 10
            // minutes from now. For example, stored 5000 and returned 4000 gives now + 600000 ms,
            // while a returned 6000 is kept as is.
            weatherUpdateTime = (weatherUpdateTime) >= updateTime ? (System.currentTimeMillis() + 600000) : updateTime;
            cityText.setText(this.cityName);
            settings.putString("icon", weatherIcon);
            settings.putString("weather", weatherDescription);
            settings.putLong("update", weatherUpdateTime);
        }
        // With nothing cached and nothing valid loaded, placeholders are shown and the empty
        // values are persisted.
        if (weatherIcon.isEmpty() && weatherDescription.isEmpty() && weatherUpdateTime == 0) {
            weatherIcon = "";
            weatherDescription = "";
            weatherUpdateTime = 0;
            weatherIconText.setText(R.string.weather_icon_na);
            temperatureText.setText("0°c");
            cityText.setText(R.string.weather_no_data);
            settings.putString("icon", weatherIcon);
            settings.putString("weather", weatherDescription);
            settings.putLong("update", weatherUpdateTime);
        }
        // The city text was already set in the first block, so here only the icon and temperature
        // are written.
        if (!this.cityName.isEmpty() && !weatherIcon.isEmpty() && !weatherDescription.isEmpty() && weatherUpdateTime != 0) {
            weatherIconText.setText(weatherIcon);
            temperatureText.setText(weatherDescription);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay permission screen answers RESULT_CANCELED even after a grant, so the
        // permission itself is checked.
        if (settings.hasOverlayPermission()) {
            // The stored service flag decides the direction. A value of 0 starts the service;
            // anything else writes 0 and stops it. The started service writes 1 itself in its
            // onCreate.
            if (settings.getInt("service", 0) == 0) {
                serviceButton.setText(R.string.enabled);
                settings.startCoverService(getActivity());
            } else {
                serviceButton.setText(R.string.disabled);
                settings.putInt("service", 0);
                getActivity().stopService(new Intent(getActivity(), SViewService.class));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serviceButton:
                if (CoverHelper.interstitialAd != null) CoverHelper.interstitialAd.showAd(getActivity());
                // Without the overlay permission, the system screen for this package opens, and
                // its result is handled in onActivityResult, which checks the permission rather
                // than the request code. With that permission but without the runtime permissions,
                // the five runtime permissions are requested instead.
                if (!settings.hasOverlayPermission()) {
                    startActivityForResult(
                            new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                    Uri.parse("package:" + getActivity().getPackageName())),
                            1024);
                } else if (settings.hasPermissions()) {
                    // This is the same toggle as in onActivityResult, reached when the overlay
                    // permission and the runtime permissions are already granted.
                    if (settings.getInt("service", 0) == 0) {
                        serviceButton.setText(R.string.enabled);
                        settings.startCoverService(getActivity());
                    } else {
                        serviceButton.setText(R.string.disabled);
                        settings.putInt("service", 0);
                        getActivity().stopService(new Intent(getActivity(), SViewService.class));
                    }
                } else
                    androidx.core.app.ActivityCompat.requestPermissions(getActivity(),
                            new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS",
                                    "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                                    "android.permission.WRITE_EXTERNAL_STORAGE"}, 1024);
                break;

            case R.id.saveButton:
                if (CoverHelper.interstitialAd != null) CoverHelper.interstitialAd.showAd(getActivity());
                // The current top and left of the three blocks are saved under the keys
                // onCreateView reads, including the watherTop and watherLeft spelling. Renaming a
                // key on only one side loses the saved positions.
                settings.putInt("dateTop", dateLayout.getTop());
                settings.putInt("dateLeft", dateLayout.getLeft());
                settings.putInt("watherTop", weatherLayout.getTop());
                settings.putInt("watherLeft", weatherLayout.getLeft());
                settings.putInt("messageTop", messageLayout.getTop());
                settings.putInt("messageLeft", messageLayout.getLeft());
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_settings, container, false);
        mainLayout = view.findViewById(R.id.mainLayout);
        wallpaperLayout = view.findViewById(R.id.wallpaperLayout);
        dateLayout = view.findViewById(R.id.dateLayout);
        clockText = view.findViewById(R.id.text_clock);
        dateText = view.findViewById(R.id.text_date);
        ampmText = view.findViewById(R.id.text_ampm);
        weatherLayout = view.findViewById(R.id.weatherLayout);
        weatherIconText = view.findViewById(R.id.weatherIcon);
        temperatureText = view.findViewById(R.id.temperature);
        cityText = view.findViewById(R.id.cityName);
        messageLayout = view.findViewById(R.id.messageLayout);
        serviceButton = view.findViewById(R.id.serviceButton);
        saveButton = view.findViewById(R.id.saveButton);
        serviceButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        settings = CoverHelper.getInstance(getActivity(), getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE));
        statusBarHeight = settings.getStatusBarHeight();
        display = getActivity().getWindowManager().getDefaultDisplay();
        // The flag is resynced from whether the service actually runs, so a stale value does not
        // mislabel the button or invert the toggle.
        settings.putInt("service", settings.isServiceRunning() ? 1 : 0);
        serviceButton.setText(settings.getInt("service", 0) == 1 ? R.string.enabled : R.string.disabled);
        serviceButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        LayoutParams layoutParams = wallpaperLayout.getLayoutParams();
        layoutParams.height = settings.getInt("height", settings.getHalfScreenHeight());
        wallpaperLayout.setBackgroundResource(CoverHelper.wallpaperResIds[settings.getInt("wallpapper", 0)]);
        clockUpdater = new ClockHandler(getActivity(), clockText, ampmText, dateText);
        settings.applyTypeface(mainLayout, Typeface.createFromAsset(getActivity().getAssets(), "Roboto.ttf"));
        weatherIconText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Weather.ttf"));
        dateLayout.setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "dateTop", 20, "dateLeft", 10));
        // Default positions scale with display height. On a 1920-high display the weather block
        // defaults to 384 from the top and the message block to 768.
        weatherLayout.setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "watherTop", (display.getHeight() / 5), "watherLeft", 10));
        messageLayout.setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "messageTop", (int) (display.getHeight() / 2.5), "messageLeft", 10));
        dateLayout.setOnTouchListener(this);
        weatherLayout.setOnTouchListener(this);
        messageLayout.setOnTouchListener(this);
        weatherClient = new WeatherLoader(getActivity());
        weatherClient.setListener(this);
        // Cached weather, city, update time, language and coordinates are restored, so onResume
        // can show them before any new location fix.
        weatherIcon = settings.getString("icon", "");
        weatherDescription = settings.getString("weather", "");
        cityName = settings.getString("city", "");
        weatherUpdateTime = settings.getLong("update", 0);
        language = settings.getString("lang", settings.getLanguage(getActivity().getApplicationContext()));
        latitude = settings.getDouble("lat");
        longitude = settings.getDouble("lon");
        // TIME_TICK arrives each minute to refresh the clock, and weather reloads once the stored
        // update time has passed and the coordinates are known. A provider change re-registers
        // location updates.
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
                    clockUpdater.updateClock(DateFormat.is24HourFormat(getActivity()));
                    // The TIME_TICK path reloads with the current system language but leaves the
                    // language field and the stored "lang" value unchanged.
                    if (!Double.isNaN(latitude) && !Double.isNaN(longitude) && System.currentTimeMillis() >= weatherUpdateTime)
                        weatherClient.loadWeather(latitude, longitude, settings.getLanguage(getActivity().getApplicationContext()));
                }
                if (intent.getAction().equals("android.location.PROVIDERS_CHANGED"))
                    requestLocationUpdates();
            }
        };
        timeFilter = new IntentFilter();
        timeFilter.addAction("android.intent.action.TIME_TICK");
        timeFilter.addAction("android.location.PROVIDERS_CHANGED");
        try {
            setTargetFragment(this, 0);
        } catch (Exception ignored) {
        }
        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent mE) {
        // Raw screen coordinates are used so the offsets stay valid while the view itself moves.
        int x = (int) mE.getRawX();
        int y = (int) mE.getRawY();
        switch (mE.getAction() & MotionEvent.ACTION_MASK) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // The offset between the finger and the margins keeps the block under the same
                // grab point while dragging.
                touchOffsetX = x - lp.leftMargin;
                touchOffsetY = y - lp.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Each axis is checked separately. A horizontal step applies only if the block
                // stays inside the display width. A vertical step applies only if its top stays
                // below the status bar and its bottom stays within the upper half. For a 1920-high
                // display, a 200-high block, an offset of 50 and a status bar of 60, y may range
                // from 110 to 810.
                if (((x - touchOffsetX) >= 0) && ((view.getWidth() + x - touchOffsetX) <= display.getWidth()))
                    layoutParams.leftMargin = x - touchOffsetX;
                if (((y - touchOffsetY - statusBarHeight) >= 0) && ((view.getHeight() + y - touchOffsetY) <= (display.getHeight() / 2)))
                    layoutParams.topMargin = y - touchOffsetY;
                view.setLayoutParams(layoutParams);
                break;
        }
        // Returning true consumes every event, so the block keeps receiving the whole move
        // sequence.
        return true;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null)
            return;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        settings.putDouble("lat", latitude);
        settings.putDouble("lon", longitude);
        // Uses the language field, which onResume updates only when it reloads.
        weatherClient.loadWeather(latitude, longitude, language);
    }

    @Override
    public void onResume() {
        super.onResume();
        clockUpdater.updateClock(DateFormat.is24HourFormat(getActivity()));
        // Cached values decide the display. All empty with a zero time shows placeholders, and all
        // present shows the cached values. A partial cache leaves the layout's own texts.
        if (weatherIcon.isEmpty() && weatherDescription.isEmpty() && weatherUpdateTime == 0) {
            weatherIconText.setText(R.string.weather_icon_na);
            temperatureText.setText("0°c");
            cityText.setText(R.string.weather_no_data);
        }
        if (!cityName.isEmpty() && !weatherIcon.isEmpty() && !weatherDescription.isEmpty() && weatherUpdateTime != 0) {
            weatherIconText.setText(weatherIcon);
            temperatureText.setText(weatherDescription);
            cityText.setText(cityName);
        }
        // Weather reloads here only when the coordinates are known, the update time has passed,
        // and either the system language differs from the stored one or no city is cached. The new
        // language is then persisted. With the same language and a cached city, reloading is left
        // to TIME_TICK.
        if (!Double.isNaN(latitude) && !Double.isNaN(longitude) && !(language.equalsIgnoreCase(settings.getLanguage(getActivity().getApplicationContext())) && !cityName.isEmpty())
                && System.currentTimeMillis() >= weatherUpdateTime) {
            language = settings.getLanguage(getActivity().getApplicationContext());
            settings.putString("lang", language);
            weatherClient.loadWeather(latitude, longitude, language);
        }
        // Registered here, and unregistered in onStop together with location updates.
        settings.registerReceiverCompat(timeReceiver, timeFilter);
        requestLocationUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both removals share one try, and any exception is ignored.
        try {
            getActivity().unregisterReceiver(timeReceiver);
            removeLocationUpdates();
        } catch (Exception ignored) {
        }
    }
}
