/*
 * Exercises the settings screen, MainActivity with a WeatherFragment as its content, under
 * Robolectric. It covers the clock, date and weather texts the screen shows, and the service
 * button's path through overlay permission, runtime permissions and start or stop. It also covers
 * dragging blocks and saving their positions in the Settings preferences, and loading weather from
 * a local HTTP server. Tests read state back through view ids and the same Settings preferences
 * the app writes.
 */
package com.melrivel.cover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cover.CoverHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Activity activity;
    private WeatherFragment fragment;

    /**
     * Builds a fresh activity on each call, so a second start() shows what a restart reads back
     * from preferences and system state.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (WeatherFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
    }

    /**
     * Polls for at most 250 rounds of 20 ms, about 5 s. Sleeping gives the real HTTP exchange time
     * to finish, and idling the main looper runs whatever it posts back.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startShowsClockDateWeatherPlaceholdersAndButtons() {
        start();
        assertTrue(text(R.id.text_clock).matches("\\d\\d:\\d\\d"));
        assertTrue(text(R.id.text_ampm).matches("AM|PM"));
        assertTrue(text(R.id.text_date).matches("[A-Z]\\w+, \\d+ \\w+ \\d{4}"));
        assertEquals(activity.getString(R.string.weather_icon_na), text(R.id.weatherIcon));
        // With no weather stored, the temperature shows 0 and the icon and city show placeholders.
        assertEquals("0°c", text(R.id.temperature));
        assertEquals(activity.getString(R.string.weather_no_data), text(R.id.cityName));
        assertEquals(activity.getString(R.string.disabled), text(R.id.serviceButton));
        assertEquals(activity.getString(R.string.save), text(R.id.saveButton));
        assertNotNull(CoverHelper.interstitialAd);
        // Reporting SViewService as running is what turns the button to enabled on the next start.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, SViewService.class);
        shadowOf(activity.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        start();
        assertEquals(activity.getString(R.string.enabled), text(R.id.serviceButton));
    }

    @Test
    public void serviceButtonAsksForOverlayThenPermissionsThenToggles() {
        start();
        View button = activity.findViewById(R.id.serviceButton);
        button.performClick();
        // Without overlay permission, the first tap sends the user to the system overlay settings.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(activity).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        button.performClick();
        // With overlays allowed, the next tap asks for five runtime permissions at once.
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(activity.getApplication()).grantPermissions(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        button.performClick();
        // Only once all five are granted does a tap start the service and mark it enabled.
        assertEquals(SViewService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.enabled), text(R.id.serviceButton));
        // The stored service flag is set to 1 as if the service were on; the result for request
        // code 1024 then stops it and writes 0.
        prefs().edit().putInt("service", 1).commit();
        fragment.onActivityResult(1024, Activity.RESULT_OK, null);
        assertEquals(SViewService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.disabled), text(R.id.serviceButton));
        assertEquals(0, prefs().getInt("service", -1));
    }

    private void drag(View view, int action, int x, int y) {
        // Coordinates have no history, so each move below is measured from the down point.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void blocksDragWithinBoundsAndSavedPositionsComeBack() {
        start();
        View date = activity.findViewById(R.id.dateLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) date.getLayoutParams();
        // The date block starts at top 20, and at left 10 going by the first move.
        assertEquals(20, params.topMargin);
        drag(date, MotionEvent.ACTION_DOWN, 50, 100);
        // A move of 30, 30 from the down point gives left 10+30=40 and top 20+30=50.
        drag(date, MotionEvent.ACTION_MOVE, 80, 130);
        assertEquals(40, params.leftMargin);
        assertEquals(50, params.topMargin);
        // Each axis is checked on its own. y 5000 would give top 4920 and is refused while left
        // moves to 10+40=50. x -500 would give left -540 and is refused while top moves to
        // 20+40=60. A refused axis keeps its last value rather than being clamped.
        drag(date, MotionEvent.ACTION_MOVE, 90, 5000);
        drag(date, MotionEvent.ACTION_MOVE, -500, 140);
        assertEquals(50, params.leftMargin);
        assertEquals(60, params.topMargin);
        // y 70 would give top 20-30=-10, below zero, so top stays 60.
        drag(date, MotionEvent.ACTION_MOVE, 90, 70);
        assertEquals(60, params.topMargin);
        shadowOf(Looper.getMainLooper()).idle();
        // The save tap writes both margins under dateTop and dateLeft.
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals(60, prefs().getInt("dateTop", 0));
        assertEquals(50, prefs().getInt("dateLeft", 0));
        // The new activity reads the saved margins back.
        start();
        params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.dateLayout).getLayoutParams();
        assertEquals(60, params.topMargin);
        assertEquals(50, params.leftMargin);
    }

    @Test
    public void locationLoadsWeatherAndTimeTickReloadsItOnceStale() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // dt, the weather's own time in seconds, is set two hours back so the data counts as stale
        // from the start.
        long dt = System.currentTimeMillis() / 1000 - 7200;
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Weather id 501 shows as the rain icon, and 21.6 rounds to 22°c.
            byte[] body = ("{\"cod\":200,\"name\":\"Perm\",\"dt\":" + dt + ",\"weather\":[{\"id\":501}],\"main\":{\"temp\":21.6}}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The fragment takes its endpoint from the weather.url property, so it must be set before
        // the first load.
        System.setProperty("weather.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/weather");
        try {
            start();
            Location location = new Location("gps");
            location.setLatitude(58.01);
            location.setLongitude(56.25);
            // A location fix triggers the first request, and its latitude is stored under lat.
            fragment.onLocationChanged(location);
            idleUntil(() -> text(R.id.cityName).equals("Perm"));
            assertEquals(activity.getString(R.string.weather_condition_rain), text(R.id.weatherIcon));
            assertEquals("22°c", text(R.id.temperature));
            assertEquals(58.01, CoverHelper.getInstance(activity, prefs()).getDouble("lat"), 0);
            // stale: an hour after dt has passed, so TIME_TICK reloads
            assertEquals(dt * 1000 + 3600000, prefs().getLong("update", 0));
            ((TextView) activity.findViewById(R.id.text_clock)).setText("");
            // TIME_TICK refills the blanked clock and, since the stored update time has passed,
            // fetches the weather again.
            activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            // Waits for the second request and for a next update time that now lies in the future.
            idleUntil(() -> requests.get() == 2 && prefs().getLong("update", 0) > System.currentTimeMillis());
            assertFalse(text(R.id.text_clock).isEmpty());
            // the same time again is no newer than the stored one: next refresh in 10 minutes
            assertEquals(System.currentTimeMillis() + 600000, prefs().getLong("update", 0), 5000);
        } finally {
            // Stopping the server and clearing the property keep later tests away from this
            // server.
            server.stop(0);
            System.clearProperty("weather.url");
        }
    }
}
