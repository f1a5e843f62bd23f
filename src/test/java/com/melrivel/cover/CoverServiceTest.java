/*
 * Drives SViewService under Robolectric with a shadow proximity sensor, a fake contacts provider
 * and phone-state broadcasts, then checks how it replies. The replies are starting or closing the
 * SView cover screen, sending delayed update broadcasts, and adding or removing the caller overlay
 * window. Each test starts with the cover open and moves the looper clock in small steps through
 * cover, phone and idle. It reads the newest window from the window manager shadow, with the last
 * broadcast intent and CoverHelper's banner ad as further evidence.
 */
package com.melrivel.cover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cover.CoverHelper;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class CoverServiceTest {
    /** The phone's contacts: one row a contact, in the columns the overlay asks for. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, and so shared by the registered instance and every test. startService refills it
         * before each test, and a test may empty it to make the name lookup miss.
         */
        static String[][] rows = {};

        @Override public boolean onCreate() { return true; }
        /**
         * Selection and sort are ignored, so every query sees every row and the app must pick the
         * match itself. addRow needs exactly as many values as the projection has columns, so the
         * query must ask for four: row index, name, number and a null.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i++)
                cursor.addRow(new Object[]{i, rows[i][0], rows[i][1], null});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private Sensor proximity;
    private SViewService service;

    @Before
    public void startService() {
        // Frames run only as the test moves the clock, so the overlay's fade does not move it.
        ShadowChoreographer.setPaused(true);
        // Added before the service is built, so the sensor is already listed when the service
        // starts.
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(proximity);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        // Numbers are stored with a leading 8 and spaces while calls arrive as +7, and the
        // matching contact is the second row, so taking the first row would fail the name check.
        Contacts.rows = new String[][]{{"Olga", "8 903 111 22 33"}, {"Anna", "8 912 345 67 89"}};
        // create() runs onCreate only; no start command is delivered.
        service = Robolectric.buildService(SViewService.class).create().get();
        // Every test begins with the cover open, since a reading of 9 counts as far.
        cover(9);
    }

    private void cover(float distance) {
        // The event goes straight to the service as the listener, bypassing SensorManager's
        // dispatch.
        service.onSensorChanged(SensorEventBuilder.newBuilder(proximity, new float[]{distance}).build());
        idle(20);
    }

    /** A shown window holds the queue until its next frame: steps take 20 ms, past that frame. */
    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void phone(String state, String number) {
        // The incoming number extra may be null, which the service shows as a hidden caller.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        idle(20);
    }

    private View overlay() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The newest window is taken as the overlay; null when the service shows none.
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    private String text(int id) {
        return ((TextView) overlay().findViewById(id)).getText().toString();
    }

    private Intent lastBroadcast() {
        // Holds every broadcast sent through the app, the test's own included, so the last one can
        // be an intent the test sent itself.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void closedCoverStartsCoverScreenOpenCoverClosesItAndSmsUpdates() {
        // Readings of 4, -4 and 0 count as a closed cover; 4.5, -5 and 9 count as open.
        for (float near : new float[]{4, -4, 0}) {
            cover(near);
            // SView is not started within the first 20 ms after closing but has been by 520 ms.
            assertNull(shadowOf(app).getNextStartedActivity());
            idle(500);
            assertEquals(SView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            cover(4.5f);
            // Opening the cover tells the shown SView to finish through a broadcast carrying
            // close=true.
            assertTrue(lastBroadcast().getBooleanExtra("close", false));
        }
        cover(-5);
        idle(500);
        // With -5 read as open, the wait starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // An incoming SMS with the cover open still schedules an update broadcast.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        idle(1400);
        // At 1400 ms the last broadcast is still the SMS intent itself, so the update goes out
        // between 1400 and 1500 ms after the SMS.
        assertFalse(lastBroadcast().getBooleanExtra("update", false));
        idle(100);
        assertTrue(lastBroadcast().getBooleanExtra("update", false));
    }

    @Test
    public void coverScreenShowsStoredLayoutAndWeatherAndFollowsBroadcasts() {
        // Values are stored before SView is built so that it reads them as it starts; watherTop,
        // spelt so, sets the weather block's top margin.
        CoverHelper settings = CoverHelper.getInstance(app, app.getSharedPreferences("Settings", 0));
        settings.putString("icon", "\u2600");
        settings.putString("weather", "5°c");
        settings.putString("city", "Perm");
        settings.putLong("update", 1);
        settings.putInt("watherTop", 77);
        SView screen = Robolectric.buildActivity(SView.class).setup().get();
        assertEquals(77, ((RelativeLayout.LayoutParams) screen.findViewById(R.id.weatherLayout).getLayoutParams()).topMargin);
        assertEquals("Perm", ((TextView) screen.findViewById(R.id.cityName)).getText().toString());
        // The service toggle is a settings-screen control and stays hidden on the cover screen.
        assertEquals(View.GONE, screen.findViewById(R.id.serviceButton).getVisibility());
        // SView has to show above the lock screen once the cover closes.
        assertNotEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        TextView clock = screen.findViewById(R.id.text_clock);
        // Blanking the clock lets the next assert show that the update broadcast refills it.
        clock.setText("");
        app.sendBroadcast(new Intent(CoverHelper.broadcastAction).putExtra("update", true));
        idle(20);
        assertFalse(clock.getText().toString().isEmpty());
        // This is the same close broadcast the service sends when the cover opens.
        app.sendBroadcast(new Intent(CoverHelper.broadcastAction).putExtra("close", true));
        idle(20);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ringingWithCoverClosedShowsCallerUntilCoverOpensOrCallIsAnswered() {
        cover(0);
        // a repeated ringing broadcast, as newer systems send: still one overlay
        phone(TelephonyManager.EXTRA_STATE_RINGING, "+7 912 345 67 89");
        phone(TelephonyManager.EXTRA_STATE_RINGING, "+7 912 345 67 89");
        // The second contact matches although it is stored as 8 912 and the call comes in as +7
        // 912.
        assertEquals("Anna", text(R.id.numberName));
        assertEquals("+7 912 345 67 89", text(R.id.numberPhone));
        // Operator, region and city come from PhoneNumberDatabase, where 9123456789 lies in the
        // Yekaterinburg range.
        assertEquals("MTS", text(R.id.operatorName));
        assertEquals("Sverdlovsk Oblast", text(R.id.regionName));
        assertEquals("Yekaterinburg", text(R.id.cityName));
        // Showing the overlay also sends SView the close broadcast.
        assertTrue(lastBroadcast().getBooleanExtra("close", false));
        // A CoverHelper banner ad exists while the overlay is shown, and removing the overlay
        // clears it.
        assertNotNull(CoverHelper.bannerAd);
        cover(9);
        assertNull(overlay());
        assertNull(CoverHelper.bannerAd);
        // The call is still ringing, so closing the cover again brings the overlay back.
        cover(0);
        assertNotNull(overlay());
        cover(9);
        // The call was answered while the cover was open, so closing it afterwards shows nothing.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        cover(0);
        assertNull(overlay());
        // answered while shown: opening the cover takes the overlay down
        cover(9);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "+7 912 345 67 89");
        cover(0);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertNotNull(overlay());
        cover(9);
        assertNull(overlay());
    }

    @Test
    public void hiddenOrUnknownCallerShowsPlaceholderTexts() {
        cover(0);
        // A null number is shown as hidden, and with no number to look up the operator stays
        // empty.
        phone(TelephonyManager.EXTRA_STATE_RINGING, null);
        assertEquals(app.getString(R.string.hidden_number), text(R.id.numberPhone));
        assertEquals(app.getString(R.string.name_not_found), text(R.id.numberName));
        assertEquals("", text(R.id.operatorName));
        cover(9);
        // With no contacts the name lookup misses, while the operator still comes from the number
        // database.
        Contacts.rows = new String[0][];
        // Ringing with the cover open shows nothing until the cover closes.
        phone(TelephonyManager.EXTRA_STATE_RINGING, "89035550000");
        cover(0);
        assertEquals(app.getString(R.string.name_not_found), text(R.id.numberName));
        assertEquals("Beeline", text(R.id.operatorName));
    }

    @Test
    public void missedCallFadesThePhotoAndRemovesTheOverlay() {
        // missed with the cover open and no overlay ever shown: passes, and the service goes on
        phone(TelephonyManager.EXTRA_STATE_RINGING, "+79123456789");
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(overlay());
        cover(0);
        idle(500);
        assertEquals(SView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        phone(TelephonyManager.EXTRA_STATE_RINGING, "+79123456789");
        View photo = overlay().findViewById(R.id.photo);
        // While the phone rings, the photo animation repeats forever.
        assertEquals(Animation.INFINITE, photo.getAnimation().getRepeatCount());
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        // On IDLE the animation is capped at two more repeats; the overlay is still there 1400 ms
        // later and gone 100 ms after that.
        assertEquals(2, photo.getAnimation().getRepeatCount());
        idle(1400);
        assertNotNull(overlay());
        idle(100);
        assertNull(overlay());
    }
}
