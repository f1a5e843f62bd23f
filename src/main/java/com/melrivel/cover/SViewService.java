/*
 * Shows a caller-information overlay while the proximity sensor is covered, driven by that sensor
 * and by phone-state broadcasts. onCreate registers the sensor listener and a receiver for call,
 * SMS and MMS broadcasts. The receiver tracks whether a call is ringing, and onSensorChanged
 * tracks whether the sensor is covered. showOverlay runs when a call rings while covered, or when
 * the sensor becomes covered during ringing. removeOverlay runs when the sensor is uncovered or
 * when ClockHandler calls back, and delayed ClockHandler messages are queued on call end, message
 * arrival and covering.
 */
package com.melrivel.cover;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cover.CoverHelper;
import app.cover.PhoneNumberDatabase;

import java.lang.reflect.Method;

public class SViewService extends Service implements SensorEventListener, ClockHandler.OverlayCallback {
    /**
     * ringing is true from RINGING until OFFHOOK or IDLE. uncovered starts true, so no overlay
     * appears before the first counted sensor reading. initialized records that the first reading
     * has been skipped.
     */
    private boolean ringing = false, uncovered = true, initialized;
    /**
     * Proximity readings from -4 to 4 inclusive count as covered: a reading of 0 is covered, and a
     * reading of 5 is not.
     */
    private int proximityThreshold = 4;
    /**
     * Last ringing number. Once set it is never null, because a missing extra becomes an empty
     * string; it is reused when the sensor becomes covered during ringing.
     */
    private String incomingNumber;
    private SensorManager sensorManager;
    private PhoneNumberDatabase database;
    private CoverHelper settings;
    private WindowManager windowManager;
    /**
     * Set as soon as the layout is inflated. removeOverlay uses it to find the window to remove
     * and nulls it after removal.
     */
    private ViewGroup overlayView;
    private ImageView photoView;
    private Animation fadeAnimation;
    private ClockHandler handler;
    private BroadcastReceiver callReceiver;

    /**
     * Reduces a number to a comparable form. Spaces are removed, then an 11-character result loses
     * its first character and a 12-character result loses its first two. So "8 123 456 78 90"
     * becomes "1234567890", and "+7 123 456 78 90" becomes "1234567890" as well. Other lengths
     * pass through unchanged.
     */
    private String normalizePhone(String s) {
        s = s.replaceAll(" ", "");
        if (s.length() == 11)
            return s.substring(1, s.length());
        if (s.length() == 12)
            return s.substring(2, s.length());
        return s;
    }

    /**
     * An overlay already shown is removed first, so a repeated ringing broadcast leaves one window.
     * addView is the last step, so an exception anywhere earlier adds nothing to the window. Every
     * exception is swallowed.
     */
    private void showOverlay(String incomingNumber) {
        removeOverlay();
        try {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY :
                            LayoutParams.TYPE_SYSTEM_ALERT, LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.TRANSLUCENT);
            overlayView = (ViewGroup) inflater.inflate(R.layout.cover_overlay, null);
            settings.initAds(getApplicationContext(), overlayView.findViewById(R.id.adsLayout));
            Typeface roboto = Typeface.createFromAsset(getAssets(), "Roboto.ttf");
            LinearLayout mainLayout = overlayView.findViewById(R.id.mainLayout), photoLayout = overlayView.findViewById(R.id.infoLayout);
            RelativeLayout wallpaperLayout = overlayView.findViewById(R.id.wallpaperLayout);
            ImageView overlayPhoto = overlayView.findViewById(R.id.overlayPhoto);
            TextView numberName = overlayView.findViewById(R.id.numberName), numberPhone = overlayView.findViewById(R.id.numberPhone), operator = overlayView.findViewById(R.id.operatorName),
                    region = overlayView.findViewById(R.id.regionName), city = overlayView.findViewById(R.id.cityName);
            photoView = overlayView.findViewById(R.id.photo);
            View putName = overlayView.findViewById(R.id.overlayNamePut);
            numberPhone.setText(incomingNumber.isEmpty() ? getResources().getString(R.string.hidden_number) : incomingNumber);
            // Only the parameter is normalized here. The field keeps the raw number, so a later
            // call from the sensor path normalizes it again.
            incomingNumber = normalizePhone(incomingNumber);
            // Every contact phone row is read with no selection and compared after normalizing
            // both sides. Columns 1, 2 and 3 are the name, number and photo URI, in projection
            // order.
            Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone._ID, Phone.DISPLAY_NAME,
                            Phone.NUMBER, Phone.PHOTO_URI}, null, null, null);
            // Each non-matching row writes the not-found text until a match overwrites it and
            // stops the loop, so with no match the not-found text remains. An empty result reaches
            // the same text through the else branch.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (incomingNumber.equals(normalizePhone(cursor.getString(2)))) {
                        if (cursor.getString(3) != null)
                            overlayPhoto.setImageURI(Uri.parse(cursor.getString(3)));
                        numberName.setText(cursor.getString(1));
                        break;
                    } else numberName.setText(getResources().getString(R.string.name_not_found));
                }
            } else
                numberName.setText(getResources().getString(R.string.name_not_found));
            cursor.close();
            // The lookup uses the normalized number, and three entries of its result are read and
            // passed through settings.decrypt before display.
            String[] info = database.lookupNumber(incomingNumber);
            operator.setText(settings.decrypt(info[0]));
            region.setText(settings.decrypt(info[1]));
            city.setText(settings.decrypt(info[2]));
            numberName.setTypeface(roboto);
            numberPhone.setTypeface(roboto);
            operator.setTypeface(roboto);
            region.setTypeface(roboto);
            city.setTypeface(roboto);
            mainLayout.setBackgroundResource(R.drawable.square_black);
            ViewGroup.LayoutParams layoutParams = wallpaperLayout.getLayoutParams();
            // Wallpaper height comes from the stored "height" value and defaults to half the
            // screen height.
            layoutParams.height = settings.getInt("height", settings.getHalfScreenHeight());
            wallpaperLayout.setBackgroundResource(CoverHelper.wallpaperResIds[settings.getInt("wallpapper", 0)]);
            settings.applyTypeface(mainLayout, Typeface.createFromAsset(getAssets(), "Roboto.ttf"));
            fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);
            photoView.startAnimation(fadeAnimation);
            // Tapping the photo ends the ringing call by reflection on the telephony manager's
            // internal ITelephony object. Any failure, such as the method being absent, is
            // ignored, and the fade animation then keeps running.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        Method m = tm.getClass().getDeclaredMethod("getITelephony");
                        m.setAccessible(true);
                        Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
                        telephonyService.getClass().getDeclaredMethod("endCall").invoke(telephonyService); // invoke endCall()
                        photoView.clearAnimation();
                    } catch (Exception ignored) {
                    }
                }
            });
            // Each block takes a stored top key with a default and a left key with a default, for
            // example 40 and 10 for the photo. The put-name view reuses the cityLeft key, so it
            // follows the city's left offset.
            photoLayout.setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "photoTop", 40, "photoLeft", 10));
            numberName.setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "nameTop", 40, "nameLeft", 190));
            numberPhone.setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "numberTop", 80, "numberLeft", 190));
            operator.setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "operatorTop", 120, "operatorLeft", 190));
            region.setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "regionTop", 160, "regionLeft", 190));
            city.setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "cityTop", 200, "cityLeft", 190));
            putName.setLayoutParams(settings.buildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "putPhoneTop", 260, "cityLeft", 190));
            windowManager.addView(overlayView, params);
        } catch (Exception ignored) {
        }
    }

    private void removeOverlay() {
        try {
            if (overlayView != null) {
                // The banner ad lives in a static field on CoverHelper. It is destroyed and
                // cleared before the window is removed, so a second removal does not destroy it
                // again.
                if (CoverHelper.bannerAd != null) {
                    CoverHelper.bannerAd.destroy();
                    CoverHelper.bannerAd = null;
                }
                photoView.clearAnimation();
                windowManager.removeView(overlayView);
                // Nulling the field makes later calls do nothing until showOverlay inflates a new
                // layout.
                overlayView = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Reached from ClockHandler through the OverlayCallback registered in onCreate.
     */
    @Override
    public void onCallback() {
        removeOverlay();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a proximity sensor the service asks to stop, but onCreate still runs to the end
        // and registers the receiver, which onDestroy unregisters.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else
            stopSelf();
        database = new PhoneNumberDatabase(this);
        handler = new ClockHandler(this);
        handler.setOverlayCallback(this);
        settings = CoverHelper.getInstance(this, getSharedPreferences("Settings", MODE_PRIVATE));
        // Records that the service is running. WeatherFragment reads this flag to label and toggle
        // its service button.
        settings.putInt("service", 1);
        callReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                    String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                    if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        incomingNumber = incomingNumber == null ? "" : incomingNumber;
                        ringing = true;
                        // Only while covered is the close broadcast sent and the overlay shown, in
                        // that order. While uncovered, the stored number waits until
                        // onSensorChanged sees the sensor covered.
                        if (!uncovered) {
                            Intent i = new Intent(CoverHelper.broadcastAction);
                            i.putExtra("close", true);
                            sendBroadcast(i);
                            showOverlay(incomingNumber);
                        }
                    } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        // An answered call clears ringing, so the later idle state skips the
                        // missed-call effect and closing the cover no longer shows the overlay. An
                        // overlay already shown stays until the cover opens.
                        if (ringing)
                            ringing = false;
                    } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        // Reaching idle while still ringing means the call was never answered. If
                        // the overlay is shown, its photo fades in three times, since a repeat count
                        // of 2 gives 3 runs of 700 ms, or 2.1 s, and message 2 removes it 1.5 s later.
                        if (ringing && overlayView != null) {
                            photoView.clearAnimation();
                            Animation fade = new AlphaAnimation(0.0f, 1.0f);
                            fade.setDuration(700);
                            fade.setRepeatMode(Animation.RESTART);
                            fade.setRepeatCount(2);
                            photoView.startAnimation(fade);
                            handler.removeMessages(2);
                            handler.sendEmptyMessageDelayed(2, 1500);
                        }
                        ringing = false;
                        // If the sensor is still covered when the call ends, the SView activity
                        // starts in a new, cleared task. Message 0 is then queued 1.5 s later,
                        // replacing any pending one.
                        if (!uncovered) {
                            Intent i = new Intent(CoverHelper.broadcastAction);
                            i.setClass(getApplicationContext(), SView.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 1500);
                        }
                    }
                }
                // SMS and MMS arrivals queue message 0 after 1.5 s. Pending copies are removed
                // first, so a burst of arrivals yields a single message 0, 1.5 s after the last
                // one.
                if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED") || intent.getAction().equals("android.provider.Telephony.WAP_PUSH_RECEIVED")) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 1500);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The same receiver is registered under two filters; the single unregisterReceiver call in
        // onDestroy removes both registrations.
        settings.registerReceiverCompat(callReceiver, filter);
        // An MMS arrives as a WAP push of the MMS type, which needs a filter of its own.
        try {
            settings.registerReceiverCompat(callReceiver, new IntentFilter("android.provider.Telephony.WAP_PUSH_RECEIVED", "application/vnd.wap.mms-message"));
        } catch (IntentFilter.MalformedMimeTypeException ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener, the receiver and the database are released in that order inside one try,
        // and any exception ends the sequence silently.
        try {
            sensorManager.unregisterListener(this);
            unregisterReceiver(callReceiver);
            if (database != null)
                database.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For a proximity sensor, values[0] is the distance reading compared against
        // proximityThreshold.
        float x = event.values[0];
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // the first reading after registering is skipped
            if (!initialized) {
                initialized = true;
            } else {
                Intent intent = new Intent(CoverHelper.broadcastAction);
                if (x >= -proximityThreshold && x <= proximityThreshold) {
                    uncovered = false;
                    handler.setCoverShown(false);
                    // While covered and ringing, the overlay is shown at once. Otherwise message 1
                    // is queued 500 ms later, and it is cancelled if the sensor is uncovered again
                    // while no call rings.
                    if (ringing) {
                        showOverlay(incomingNumber);
                    } else
                        handler.sendEmptyMessageDelayed(1, 500);
                } else {
                    uncovered = true;
                    handler.setCoverShown(true);
                    // The overlay goes when the cover opens, also one left from an answered or
                    // missed call.
                    removeOverlay();
                    // Outside ringing, uncovering broadcasts close and cancels any message 1 still
                    // pending from the sensor being covered.
                    if (!ringing) {
                        try {
                            intent.putExtra("close", true);
                            sendBroadcast(intent);
                            handler.removeMessages(1);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Returning null means clients cannot bind, so the service runs only when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
