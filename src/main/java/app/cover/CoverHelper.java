/*
 * Holds the app's shared state and helpers, working on the context and preferences each instance
 * is given. Callers such as SView get a fresh instance from getInstance and read their layout,
 * wallpaper and weather values through the typed getters, which go straight to the
 * SharedPreferences passed in. The static banner and interstitial fields are shared across the
 * process: initAds fills the banner and MainActivity fills the interstitial. Receiver
 * registration, permission checks, the overlay check and the service start and lookup all go
 * through the stored context, except getLanguage and startCoverService, which use the context they
 * are passed.
 */
package app.cover;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrivel.cover.R;
import com.melrivel.cover.SViewService;
import com.network.ads.AdNetworkBanner;
import com.network.ads.AdNetworkInterstitial;
import com.network.ads.AdType;

/**
 * The app's shared state and helpers: the "Settings" preferences, screen sizes, permissions, the
 * cover service and the ads. Each instance works on the context it was made for.
 */
public class CoverHelper {
    /**
     * Action that SView's receiver listens on; its "close" and "update" boolean extras select what
     * the receiver does.
     */
    public static final String broadcastAction = "com.melrivel.cover.COVER";
    /**
     * SView indexes this array by the stored "wallpapper" value, so that value must stay below the
     * array's length, which is 1 here.
     */
    public static final int[] wallpaperResIds = {R.drawable.wallpaper};
    /**
     * Static, so it outlives any one helper; it stays null until initAds runs, and each call to
     * initAds replaces it.
     */
    public static AdNetworkBanner bannerAd = null;
    /**
     * Null until MainActivity.onCreate sets it; each onCreate replaces it with a new instance.
     */
    public static AdNetworkInterstitial interstitialAd = null;

    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Source of resources, permissions, system services and receiver registration for every
     * instance method.
     */
    private final Context context;
    /**
     * Whatever store the caller passes in; SView passes the private "Settings" preferences.
     */
    private final SharedPreferences preferences;

    private CoverHelper(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * Builds a new helper on every call, so instances share nothing but the static fields.
     */
    public static CoverHelper getInstance(Context context, SharedPreferences preferences) {
        return new CoverHelper(context, preferences);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * NaN when nothing is stored. Doubles are stored as their raw long bits.
     */
    public double getDouble(String key) {
        // The contains check is needed because a missing key would otherwise decode the default 0
        // as 0.0, which looks the same as a stored zero.
        return preferences.contains(key) ? Double.longBitsToDouble(preferences.getLong(key, 0)) : Double.NaN;
    }

    public void putDouble(String key, double value) {
        // Storing the raw bits makes the round trip exact, so 1.5 is read back as exactly 1.5.
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public int getHalfScreenHeight() {
        // Integer division drops the odd pixel: a height of 1921 gives 960. SView uses this as the
        // default cover height.
        return context.getResources().getDisplayMetrics().heightPixels / 2;
    }

    public int getStatusBarHeight() {
        // getIdentifier answers 0 when the framework has no such dimen, and that case falls back
        // to a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public String getLanguage(Context context) {
        // Reads the locale of the context argument, not the one the helper holds.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public void applyTypeface(ViewGroup group, Typeface typeface) {
        // Walks the view tree depth first and sets the typeface on every TextView, subclasses
        // included, inside nested groups as well.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView)
                ((TextView) child).setTypeface(typeface);
            else if (child instanceof ViewGroup)
                applyTypeface((ViewGroup) child, typeface);
        }
    }

    /**
     * Top and left margins are the stored values under the given keys, or the defaults.
     */
    public RelativeLayout.LayoutParams buildLayoutParams(int width, int height, String topKey, int topDefault, String leftKey, int leftDefault) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Values missing from the store fall back to the given defaults, so a fresh install uses
        // SView's defaults.
        params.topMargin = getInt(topKey, topDefault);
        params.leftMargin = getInt(leftKey, leftDefault);
        return params;
    }

    /**
     * The receivers take system broadcasts, so from Android 13 on they are registered as exported.
     */
    public void registerReceiverCompat(BroadcastReceiver receiver, IntentFilter filter) {
        // API 33 and above take the overload with an explicit export flag; older releases use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else
            context.registerReceiver(receiver, filter);
    }

    public boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(context);
    }

    public boolean hasPermissions() {
        // Returns false at the first of the five permissions that is not granted, so true means
        // all of them are granted.
        for (String permission : PERMISSIONS)
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    public void startCoverService(Context context) {
        // Starts the service with the context passed in rather than the helper's own context.
        context.startService(new Intent(context, SViewService.class));
    }

    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the fully qualified class name of SViewService against each running service that
        // the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (SViewService.class.getName().equals(service.service.getClassName()))
                return true;
        return false;
    }

    /**
     * Puts the app's banner into the ads container and starts loading it.
     */
    public void initAds(Context context, LinearLayout adsLayout) {
        // The banner is built into the given container before the ad type and id are set, and
        // loading starts last.
        bannerAd = new AdNetworkBanner(context, adsLayout);
        bannerAd.setBanner(AdType.YANDEX, "placeholder-banner");
        bannerAd.loadAd();
    }

    /**
     * The shipped data holds the texts as they are shown, so this hands its input on unchanged.
     */
    public String decrypt(String text) {
        return text;
    }
}
