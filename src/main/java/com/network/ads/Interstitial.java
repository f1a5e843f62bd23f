/*
 * Full-screen activity that renders one custom interstitial from the JSON string in the
 * "interstitial" extra: a logo fetched through the shared PicassoCache, a title, a description and
 * an action button. The close button appears after Utils.BTN_CLOSE_CUSTOM_SEC seconds. Pressing it
 * finishes the activity and broadcasts Utils.INTERSTITIAL_CLOSE within the app's own package,
 * which InterstitialReceiver passes to AdNetworkInterstitial so it can schedule the next ad.
 */
package com.network.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONObject;

public class Interstitial extends Activity implements View.OnClickListener {

    private ImageView closeButton;
    private ImageView logoView;
    private TextView titleView;
    private TextView descriptionView;
    private LinearLayout actionButton;
    private TextView actionText;
    private CountDownTimer closeTimer = null;
    /**
     * Stays null for a missing or unknown type, which keeps the action button hidden.
     */
    private AdType.Type actionType;
    /**
     * Passed to Utils.openGooglePlay for APP and opened as a URI for the two site types.
     */
    private String linkUrl = "";

    /**
     * Back does nothing, so the screen is left through the close button, which also sends the
     * broadcast the ad rotation waits for.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.interstitial_btn_close) {
            finish();
            overridePendingTransition(R.anim.adsnetwork_static_anim, R.anim.adsnetwork_static_anim);

            // setPackage keeps the broadcast inside this app; the true extra is what the receiver
            // forwards as isClosed.
            sendBroadcast(new Intent(Utils.INTERSTITIAL_CLOSE)
                    .setPackage(getPackageName())
                    .setAction(Utils.INTERSTITIAL_CLOSE)
                    .putExtra("interstitial_close", true));
        }
        else if (id == R.id.interstitial_btn_action) {
            if (actionType == AdType.Type.APP) {
                Utils.openGooglePlay(this, this.linkUrl);
            }
            else if ((actionType == AdType.Type.SITE) || (actionType == AdType.Type.SITE_APP)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.linkUrl)));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.adsnetwork_interstitial);

        this.closeButton = findViewById(R.id.interstitial_btn_close);
        this.logoView = findViewById(R.id.interstitial_logo);
        this.titleView = findViewById(R.id.interstitial_title);
        this.descriptionView = findViewById(R.id.interstitial_description);
        this.actionButton = findViewById(R.id.interstitial_btn_action);
        this.actionText = findViewById(R.id.interstitial_btn_text);

        Intent i = getIntent();

        // Set from AdNetworkInterstitial.screenOn.
        if (i.getBooleanExtra("screenOn", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        try {
            JSONObject jo = new JSONObject(i.getStringExtra("interstitial"));

            String type = "";
            int btnTextId = -1;

            if (jo.has("type")) {
                // Uppercasing with Locale.ROOT makes the match case-insensitive and independent of
                // the device language; "site_app" becomes SITE_APP and gets the download label.
                type = jo.getString("type").toUpperCase(Locale.ROOT);
            }

            if (type.equals(AdType.Type.APP.toString())) {
                this.actionType = AdType.Type.APP;
                btnTextId = R.string.adsnetwork_btn_install;
            }
            else if (type.equals(AdType.Type.SITE.toString())) {
                this.actionType = AdType.Type.SITE;
                btnTextId = R.string.adsnetwork_btn_details;
            }
            else if (type.equals(AdType.Type.SITE_APP.toString())) {
                this.actionType = AdType.Type.SITE_APP;
                btnTextId = R.string.adsnetwork_btn_download;
            }

            if (jo.has("logo")) {
                PicassoCache.getPicassoInstance(this)
                        .load(jo.getString("logo"))
                        .placeholder(R.drawable.ic_adsnetwork_interstitial_loading)
                        .into(this.logoView);
            }

            if (jo.has("title")) {
                this.titleView.setText(jo.getString("title"));
            }

            if (jo.has("description")) {
                this.descriptionView.setText(jo.getString("description"));
            }

            if (jo.has("link")) {
                this.linkUrl = jo.getString("link");
            }

            // Hidden unless a known type and a non-empty link are both present.
            this.actionButton.setVisibility(View.GONE);

            if ((this.actionType != null) && (this.linkUrl.isEmpty() == false)) {
                this.actionText.setText(btnTextId);
                this.actionButton.setVisibility(View.VISIBLE);
                this.actionButton.setOnClickListener(this);
            }

            this.closeButton.setOnClickListener(this);
            startCloseTimer();
        }
        catch (Exception e) {
            // A missing or malformed extra still gets the close button, the only way out.
            this.closeButton.setOnClickListener(this);
            startCloseTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so the finish callback does not touch views after the activity is gone.
        if (this.closeTimer != null) {
            this.closeTimer.cancel();
        }
    }

    /**
     * Hides the close button and shows it when a countdown of Utils.BTN_CLOSE_CUSTOM_SEC * 1000 ms
     * ends; any earlier countdown is cancelled first so just one runs.
     */
    private void startCloseTimer() {
        this.closeButton.setVisibility(View.GONE);
        if (this.closeTimer != null) {
            this.closeTimer.cancel();
        }
        this.closeTimer = new CountDownTimer(Utils.BTN_CLOSE_CUSTOM_SEC * 1000, 1000) {
            @Override
            public void onFinish() {
                Interstitial.this.closeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long millis) {
            }
        };
        this.closeTimer.start();
    }
}
