/*
 * Drives a clock display and turns message codes into actions. updateClock writes the current
 * time, AM/PM marker and date into the three TextViews given at construction. handleMessage turns
 * code 0 into an update broadcast, code 1 into a launch of the SView activity while the cover is
 * flagged as not shown, and code 2 into a call to the registered callback.
 */
package com.melrivel.cover;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import app.cover.CoverHelper;

import java.text.SimpleDateFormat;

public class ClockHandler extends Handler {

    public interface OverlayCallback {
        void onCallback();
    }

    private Context context = null;

    private TextView hourView = null;

    private TextView amPmView = null;

    private TextView dateView = null;

    /**
     * Starts true, so message 1 does nothing until setCoverShown(false) is called.
     */
    private boolean coverShown = true;

    /**
     * Uses the default locale, with the weekday and month spelled out in full.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMMM yyyy");

    private ClockHandler.OverlayCallback listener = null;

    public ClockHandler(Context context) {
        this.context = context;
    }

    /**
     * Only this constructor sets the three views; updateClock needs them, so it cannot be used
     * after the one-argument constructor.
     */
    public ClockHandler(Context context, TextView hourView, TextView amPmView, TextView dateView) {
        // The no-argument Handler constructor binds to the Looper of the calling thread, so
        // messages are handled on that thread.
        super();

        this.context = context;
        this.hourView = hourView;
        this.amPmView = amPmView;
        this.dateView = dateView;
    }

    public void setOverlayCallback(ClockHandler.OverlayCallback listener) {
        this.listener = listener;
    }

    public void setCoverShown(boolean coverShown) {
        this.coverShown = coverShown;
    }

    public void updateClock(boolean is24H) {
        // "hh" gives 12-hour values from 01 to 12, so 15:07 is shown as 03:07 and the marker view
        // gets the PM text.
        SimpleDateFormat hourFormat = new SimpleDateFormat(is24H ? "HH:mm" : "hh:mm");
        this.hourView.setText(hourFormat.format(System.currentTimeMillis()));

        SimpleDateFormat amPmFormat = new SimpleDateFormat("a");
        this.amPmView.setText(is24H ? "" : amPmFormat.format(System.currentTimeMillis()));

        String dateFormatted = this.dateFormat.format(System.currentTimeMillis());
        // Uppercases only the first character, for locales whose weekday names begin in lower
        // case.
        this.dateView.setText(dateFormatted.substring(0, 1).toUpperCase() + dateFormatted.substring(1));
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Intent intent = new Intent(CoverHelper.broadcastAction);
            intent.putExtra("update", true);
            this.context.sendBroadcast(intent);
        }

        if (msg.what == 1 && !this.coverShown) {
            Intent intent = new Intent(CoverHelper.broadcastAction);
            intent.setClass(this.context, SView.class);
            // NEW_TASK with CLEAR_TASK replaces any task that already holds the activity with a
            // fresh one.
            intent.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            this.context.startActivity(intent);
        }

        if (msg.what == 2 && this.listener != null) {
            this.listener.onCallback();
        }
    }
}
