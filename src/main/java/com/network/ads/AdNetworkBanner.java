package com.network.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.my.target.ads.MyTargetView;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.instream.MobileInstreamAds;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rotates the registered network banners in the given container on an AdTimer and can interleave
 * custom banners described in JSON. AdTimer's onFinish drives each next turn.
 */
public class AdNetworkBanner implements AdTimer.AdListener {

    // Define an interface to communicate banner events
    public interface AdListener {
        void onAdLoaded(int type);               // Called when an ad loads successfully
        void onAdFailedToLoad(int type, String error); // Called when an ad fails to load
    }

    private Context context;                     // Context used to create the ad views
    private LinearLayout container;             // Container layout for the banner view
    private int typeIndex;                       // Index to determine which ad type to show
    private int containerHeight;                 // Height of the container layout in pixels
    private AdListener adListener = null;        // Listener for banner events
    private AdView googleBannerView = null;
    private BannerAdView yandexBannerView = null;
    private AppLovinAdView appLovinAdView = null;
    private MyTargetView myTargetView = null;
    private ArrayList<AdType> adTypes = new ArrayList<>(); // Holds registered ad types
    private boolean customMode = false;          // Indicates if custom ad mode is active
    private JSONArray customBanners = null;
    private int refreshInterval = 30;            // Default ad refresh interval
    private boolean loopBanners = false;
    private AdTimer adTimer = null;
    private boolean inCustomCycle = false;
    private int customIndex = -1;
    private Handler customHandler = null;        // Posts the delayed custom render; destroy cancels it

    public AdNetworkBanner(Context context, LinearLayout container) {
        this.context = context;           // Store context
        this.container = container;       // Store the container layout
        this.typeIndex = 0;               // Start at the first ad type
        // The container must already have layout params. The height here is the value that network
        // turns restore.
        this.containerHeight = container.getLayoutParams().height; // Save current height
    }


    /**
     * Cleans up all resources, removes views and listeners.
     */
    public void destroy() {
        // Cancel timer if active
        if (adTimer != null) adTimer.cancel();

        // Cancel a custom render still waiting to run
        if (customHandler != null) customHandler.removeCallbacksAndMessages(null);

        // Clear any registered ad types
        adTypes.clear();

        // Remove listener
        adListener = null;

        // Disable custom click action on container
        container.setOnClickListener(null);

        // Clear all views from container
        if (container != null) container.removeAllViews();

        // Destroy every registered network's view, not only the first: the current one may still
        // be loading
        if (googleBannerView != null) {
            googleBannerView.destroy(); // Release Google ad
            googleBannerView = null;
        }
        if (yandexBannerView != null) {
            yandexBannerView.destroy(); // Release Yandex ad
            yandexBannerView = null;
        }
        if (appLovinAdView != null) {
            appLovinAdView.destroy(); // Release AppLovin ad
            appLovinAdView = null;
        }
        if (myTargetView != null) {
            myTargetView.destroy(); // Release MyTarget ad
            myTargetView = null;
        }
    }

    public void loadAd() {
        if (customMode) {
            // Start timer if at least one ad type exists or there are multiple custom banners
            if (adTypes.size() > 0 || (customBanners != null && customBanners.length() > 1)) {
                restartTimer();
            }

            // If we are currently in a custom banner display cycle
            if (inCustomCycle) {
                // Delay rendering by Utils.LOAD_CUSTOM_SEC seconds
                if (customHandler == null) customHandler = new Handler();
                customHandler.postDelayed(new Runnable() {
                    public void run() {

                        try {
                            // customIndex is read when the runnable runs, not when it is posted.
                            JSONObject oBannerParam = customBanners.getJSONObject(customIndex);
                            Resources r = context.getResources();

                            // Retrieve dimensions for padding and sizes
                            int adsNetworkPadding = (int) (r.getDimension(R.dimen.adsnetwork_banner_padding));
                            int adsNetworkStroke = (int) (r.getDimension(R.dimen.adsnetwork_banner_stroke));
                            int adsNetworkLogoSize = (int) r.getDimension(R.dimen.adsnetwork_banner_logo_size);

                            // --- BANNER LOGO ---
                            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            logoParams.width = adsNetworkLogoSize;
                            logoParams.height = adsNetworkLogoSize;
                            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                            ImageView logoImageView = new ImageView(context);
                            logoImageView.setLayoutParams(logoParams);
                            logoImageView.setPadding(0, adsNetworkStroke, 0, adsNetworkStroke);

                            String imageSrc = oBannerParam.has("logo") ? oBannerParam.getString("logo") : null;

                            PicassoCache.getPicassoInstance(context).load(imageSrc)
                                    .placeholder(R.drawable.ic_adsnetwork_banner_loading).into(logoImageView);
                            // The logo id is assigned before the title and description rules refer
                            // to it through RIGHT_OF.
                            logoImageView.setId(newViewId());

                            // --- BANNER TITLE ---
                            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                            );
                            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            titleParams.addRule(RelativeLayout.RIGHT_OF, logoImageView.getId());

                            TextView titleView = new TextView(context);
                            titleView.setLayoutParams(titleParams);
                            titleView.setPadding(
                                    adsNetworkPadding,
                                    (int) r.getDimension(R.dimen.adsnetwork_banner_title_margin),
                                    adsNetworkPadding, 0
                            );
                            titleView.setTextSize((int) r.getDimension(R.dimen.adsnetwork_banner_title_text_size));
                            titleView.setTextColor(r.getColor(R.color.adsnetwork_banner_title));
                            if (oBannerParam.has("title")) {
                                // The title is cut to 48 characters and the description to 73.
                                // Longer text is cut, not wrapped with an ellipsis.
                                titleView.setText(truncateText(oBannerParam.getString("title"), 48));
                            }
                            // The title id must exist before the description is placed BELOW it.
                            titleView.setId(newViewId());

                            // --- BANNER DESCRIPTION ---
                            RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                            );
                            descParams.addRule(RelativeLayout.BELOW, titleView.getId());
                            descParams.addRule(RelativeLayout.RIGHT_OF, logoImageView.getId());

                            TextView descriptionView = new TextView(context);
                            descriptionView.setLayoutParams(descParams);
                            descriptionView.setPadding(adsNetworkPadding, 0, adsNetworkPadding, adsNetworkStroke);
                            descriptionView.setTextSize((int) r.getDimension(R.dimen.adsnetwork_banner_description_text_size));
                            descriptionView.setTextColor(r.getColor(R.color.adsnetwork_banner_description));
                            if (oBannerParam.has("description")) {
                                descriptionView.setText(truncateText(oBannerParam.getString("description"), 73));
                            }

                            // --- MAIN OUTER LAYOUT ---
                            RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT
                            );
                            RelativeLayout mainLayout = new RelativeLayout(context);
                            mainLayout.setLayoutParams(mainParams);

                            // Clean up views from previous parent
                            detachFromParent(logoImageView);
                            detachFromParent(titleView);
                            detachFromParent(descriptionView);

                            // Add views to layout
                            mainLayout.addView(logoImageView);
                            mainLayout.addView(titleView);
                            mainLayout.addView(descriptionView);

                            // Set height for container
                            ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                            // While a custom banner is shown, the container is exactly one logo
                            // tall. The network path puts back the height captured in the
                            // constructor.
                            containerParams.height = adsNetworkLogoSize;
                            container.setLayoutParams(containerParams);

                            // Set background for banner
                            container.setBackgroundResource(R.drawable.adnetwork_banner);

                            // Add main layout to container
                            detachFromParent(mainLayout);
                            showInContainer(mainLayout);

                            // Click handler for redirect behavior
                            container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // A click does anything only when both "type" and "link"
                                        // are present. Type matching is case-insensitive against
                                        // the AdType.Type names. Any other type is ignored.
                                        if (oBannerParam.has("type") && oBannerParam.has("link")) {

                                            // This requires the context to be an Activity.
                                            // Otherwise the cast throws, the catch below swallows
                                            // it, and the click does nothing.
                                            Activity activity = (Activity) context;
                                            String bannerType = oBannerParam.getString("type").toUpperCase(Locale.ROOT);

                                            // Open Google Play for app ads
                                            if (bannerType.equals(AdType.Type.APP.toString())) {
                                                Utils.openGooglePlay(activity, oBannerParam.getString("link"));
                                            }
                                            // Open URL in browser for site or site_app ads
                                            else if (bannerType.equals(AdType.Type.SITE.toString()) || bannerType.equals(AdType.Type.SITE_APP.toString())) {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(oBannerParam.getString("link")))); // Open custom link
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Ignore open link error
                                    }
                                }
                            });

                        } catch (Exception e) {
                            // A render error is reported as a failed custom banner
                            if (adListener != null) {
                                adListener.onAdFailedToLoad(-1, e.toString());
                            }
                            return;
                        }

                        // Notify external listener about successful load
                        if (adListener != null) {
                            // A -1 type reports a custom banner. This is reached only when the
                            // render block above succeeded.
                            adListener.onAdLoaded(-1);
                        }
                    }
                }, Utils.LOAD_CUSTOM_SEC * 1000);
                // The return keeps a network load from also running on a custom turn.
                return;
            }

        }

        // If at least one ad type is registered
        if (adTypes.size() > 0) {
            // Restore container height and remove any temporary background
            ViewGroup.LayoutParams containerParams = container.getLayoutParams();
            containerParams.height = containerHeight;
            container.setLayoutParams(containerParams);
            container.setBackgroundResource(0);
        }

        // Determine which ad type (e.g., Google, Yandex, etc.) should be loaded
        switch (currentAdType()) {
            case AdType.ADMOB: // Google Ads
                showInContainer(googleBannerView); // Display Google ad view
                googleBannerView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build()); // Load Google ad request
                break;

            case AdType.YANDEX: // Yandex Ads
                showInContainer(yandexBannerView); // Display Yandex ad view
                yandexBannerView.loadAd(new AdRequest.Builder().build()); // Load Yandex ad request
                break;

            case AdType.APPLOVIN: // AppLovin Ads
                showInContainer(appLovinAdView); // Display AppLovin ad view
                appLovinAdView.loadNextAd(); // Load next available AppLovin ad
                break;

            case AdType.MYTARGET: // MyTarget Ads
                showInContainer(myTargetView); // Display MyTarget ad view
                myTargetView.load(); // Load MyTarget ad
                break;
        }
    }

    @Override
    public void onFinish() {

        if (customMode) {

            if (adTypes.size() > 0) {
                // The flag flips only when networks are registered. With no networks, every finish
                // stays a custom turn and just steps through the banners.
                inCustomCycle = !inCustomCycle;
            }
        }

        // A custom turn advances through customBanners, while a network turn reloads the current
        // network. For example, with one network and two banners, turns alternate between a custom
        // banner and the network.
        if (inCustomCycle) {

            int maxIndex = customBanners != null ? customBanners.length() : 0;

            // With two or more banners the index steps and wraps. For example, with three banners
            // index 2 becomes 3 and then wraps to 0. The wrap also ends custom mode unless looping
            // is on.
            if (maxIndex > 1) {
                customIndex++;

                if (customIndex >= maxIndex) {
                    customIndex = 0;
                    resetCustomState();
                }

            } else {
                // With zero or one banner, every custom turn ends custom mode unless looping is
                // on.
                resetCustomState();
            }

            // An index of -1 means resetCustomState cleared the custom state, so nothing is loaded
            // from this call.
            if (customIndex != -1) {
                loadAd();
            }

        } else {
            loadAd();
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {


    }

    public void pause() {

        // Safely pause the ad timer if it is not null
        try {
            // Only Google and AppLovin views are paused and resumed. Yandex and MyTarget keep
            // running; only the shared timer stops.
            if (adTimer != null) adTimer.pause(); // Pause ad refresh timer
        } catch (Exception e) {
            // Ignore timer pause error
        }

        // Pause the ad depending on its type
        switch (currentAdType()) {
            case AdType.ADMOB: // Google Ads
                if (googleBannerView != null) {
                    googleBannerView.pause(); // Pause Google ad
                }
                break;

            case AdType.APPLOVIN: // AppLovin Ads
                if (appLovinAdView != null) {
                    appLovinAdView.pause(); // Pause AppLovin ad
                }
                break;
        }
    }

    public void resume() {
        // Safely resume the ad timer if it is not null
        try {
            // Resuming calls start on the existing timer, and a failure there is ignored like the
            // pause failure.
            if (adTimer != null) adTimer.start(); // Resume ad refresh timer
        } catch (Exception e) {
            // Ignore timer resume error
        }

        // Resume the ad depending on its type
        switch (currentAdType()) {
            case AdType.ADMOB: // Google Ads
                if (googleBannerView != null) {
                    googleBannerView.resume(); // Resume Google ad
                }
                break;
            case AdType.APPLOVIN: // AppLovin Ads
                if (appLovinAdView != null) {
                    appLovinAdView.resume(); // Resume AppLovin ad
                }
                break;
        }
    }

    /**
     * Sets a listener to be notified when an ad is loaded or fails to load.
     *
     * @param listener The AdListener implementation to receive ad event callbacks.
     */
    public void setAdListener(AdListener listener) {
        this.adListener = listener;
        // Store the listener for later use, such as calling onAdLoaded() or onAdFailedToLoad()
    }

    /**
     * Call order is rotation order. params[0] must be a String for types 1 and 2 and an Integer
     * for type 4; type 3 ignores params. A repeated type adds another rotation entry, and the view
     * field then points at the newest view.
     */
    public void setBanner(final int type, Object... params) {
        // Register the ad type, initially marked as not loaded
        adTypes.add(new AdType(type, false));

        if (type == AdType.ADMOB) { // Google Ads
            MobileAds.initialize(context);

            // Initialize Google ad view and set ad size and unit ID
            googleBannerView = new AdView(context);
            googleBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            googleBannerView.setAdUnitId((String) params[0]);

            // Show the ad view inside the container
            showInContainer(googleBannerView);

            // Monitor ad load status
            googleBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // This reads typeIndex when the callback fires, so it marks whatever entry the
                    // index points at then, not necessarily the one for this type.
                    adTypes.get(typeIndex).setIsLoaded(true); // Mark ad as loaded

                    // Notify external listener
                    if (adListener != null) {
                        adListener.onAdLoaded(type);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);

                    // Ad failed to load, advance to next type
                    adTypes.get(typeIndex).setIsLoaded(false);
                    // A failure moves the rotation to the next registered network. currentAdType
                    // wraps it back to 0 past the end. For example, with three types a failure at
                    // index 2 gives 3, which is read as 0.
                    typeIndex++; // Go to next type
                    restartTimer(); // Restart timer for next attempt

                    // Notify external listener
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(type, Utils.intToString(adError.getCode())); // Get error code
                    }
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }  else if (type == AdType.YANDEX) { // Yandex Ads
            MobileAds.initialize(context);

            // Initialize Yandex ads
            MobileInstreamAds.setAdGroupPreloading(true);
            yandexBannerView = new BannerAdView(context);
            yandexBannerView.setAdUnitId((String) params[0]);
            yandexBannerView.setAdSize(AdSize.stickySize(context, ViewGroup.LayoutParams.MATCH_PARENT));

            // Show the ad view inside the container
            showInContainer(yandexBannerView);

            // Monitor ad load status
            yandexBannerView.setBannerAdEventListener(new BannerAdEventListener() {
                @Override
                public void onAdLoaded() {
                    // Mark ad as loaded and notify listener
                    adTypes.get(typeIndex).setIsLoaded(true);
                    if (adListener != null) {
                        adListener.onAdLoaded(type);
                    }
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adError) {
                    // Ad failed to load, advance to next type
                    adTypes.get(typeIndex).setIsLoaded(false);
                    typeIndex++; // Move to next ad type
                    restartTimer(); // Restart timer for next ad attempt

                    // Notify listener
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(type, Utils.intToString(adError.getCode())); // Get error code
                    }
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onReturnedToApplication() {

                }

                @Override
                public void onImpression(ImpressionData impressionData) {

                }

            });
        } else if (type == AdType.APPLOVIN){ // AppLovin Ads
            // Initialize SDK and create AppLovinAdView with banner size
            AppLovinSdk.initializeSdk(context);
            appLovinAdView = new AppLovinAdView(AppLovinAdSize.BANNER, context);

            // Show the ad view inside the container
            showInContainer(appLovinAdView);

            // Monitor ad load status
            appLovinAdView.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    // Mark ad as loaded and notify listener
                    adTypes.get(typeIndex).setIsLoaded(true);
                    if (adListener != null) {
                        adListener.onAdLoaded(type);
                    }
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    // Ad failed to load, advance to next type
                    adTypes.get(typeIndex).setIsLoaded(false);
                    typeIndex++; // Move to next ad type
                    restartTimer(); // Restart timer for next ad attempt

                    // Notify listener
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(type, Utils.intToString(errorCode)); // Get error code
                    }
                }
            });
        } else if (type == AdType.MYTARGET){ // MyTarget Ads
            // Initialize MyTargetView
            myTargetView = new MyTargetView(context);

            // Set placement slot ID
            myTargetView.setSlotId((Integer) params[0]);

            // Set ad size based on current screen orientation
            myTargetView.setAdSize(MyTargetView.AdSize.getAdSizeForCurrentOrientation(context));

            // Show the ad view inside the container
            showInContainer(myTargetView);

            // Monitor ad load status
            myTargetView.setListener(new MyTargetView.MyTargetViewListener() {

                @Override
                public void onLoad(MyTargetView myTargetView) {
                    // Mark ad as loaded and notify listener
                    adTypes.get(typeIndex).setIsLoaded(true);
                    if (adListener != null) {
                        adListener.onAdLoaded(type);
                    }
                }

                @Override
                public void onNoAd(String reason, MyTargetView myTargetView) {
                    // Ad failed to load, advance to next type
                    adTypes.get(typeIndex).setIsLoaded(false);
                    typeIndex++; // Move to next ad type
                    restartTimer(); // Restart timer for next ad attempt

                    // Notify listener
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(type, reason); // Pass reason for failure
                    }
                }

                @Override
                public void onClick(MyTargetView myTargetView) {
                }

                @Override
                public void onShow(MyTargetView myTargetView) {
                }
            });
        }
    }

    /**
     * Configures custom banner display logic with periodic switching.
     *
     * @param is    Whether to enable custom banner mode.
     * @param param JSONObject containing banners list, refresh and loop settings.
     */
    public void setBannerCustom(boolean is, JSONObject param) {

        try {
            // Proceed only if the provided JSON object is not null
            if (param != null) {

                // Enable custom mode and reset configuration state
                this.customMode = is;
                this.inCustomCycle = true;
                this.customIndex = 0;

                // Load banner list from JSON if present
                if (param.has("banners")) {
                    customBanners = param.getJSONArray("banners");
                }

                // Set refresh interval from JSON if present
                if (param.has("refresh")) {
                    // The value is passed to AdTimer only when restartTimer next builds a timer. A
                    // timer that is already running keeps its old interval.
                    refreshInterval = param.getInt("refresh");
                }

                // Set loop behavior from JSON if present
                if (param.has("loop")) {
                    loopBanners = param.getBoolean("loop");
                }

            }
        } catch (Exception e) {

        }

    }

    public void setLayout(LinearLayout layout) {
        // Replace container only if it is another layout, even one with the same id
        if (container != layout) {
            container = layout;
        }
    }

    /**
     * Returns the network type at the current rotation index.
     *
     * @return Current ad type, or -1 if no ad type is registered.
     */
    private int currentAdType() {
        int count = adTypes.size();

        if (count == 0) {
            return -1; // No ad type available
        }

        // If typeIndex exceeds the available types, wrap around to 0
        if (typeIndex > count - 1) {
            typeIndex = 0;
        }

        return adTypes.get(typeIndex).getType(); // Return the current ad type
    }

    /**
     * Restarts the refresh timer that triggers the next ad load.
     */
    private void restartTimer() {

        // The old timer is cancelled before a new one is built, so only one timer calls onFinish
        // at a time.
        if (adTimer != null) {
            adTimer.cancel(); // Cancel the previous timer if it exists
        }

        // Initialize and start a new timer
        adTimer = new AdTimer(refreshInterval, 1L);
        adTimer.setAdTimerListener(this); // Set the listener for ad timer events
        adTimer.start(); // Start the timer to load the next ad
    }

    /**
     * Generates a unique Android view ID.
     *
     * @return Unique integer view ID.
     */
    private int newViewId() {
        // Generate a unique ID for a view
        return View.generateViewId();
    }

    /**
     * Utility to safely truncate strings.
     */
    private String truncateText(String bannerContent, int newLength) {
        // For example, "abcdef" with length 4 gives "abcd". A string at or under the limit is
        // returned unchanged. The input must not be null.
        if (bannerContent.length() > newLength) {
            bannerContent = bannerContent.substring(0, newLength);
        }
        return bannerContent;
    }

    /**
     * Removes the given view from its parent, if it has any.
     *
     * @param targetView The view to be detached from its parent.
     */
    private void detachFromParent(View targetView) {
        // addView throws IllegalStateException for a view that still has a parent, so views are
        // detached before being re-added.
        if (targetView.getParent() != null) {
            // Cast to ViewGroup to remove from parent
            ((ViewGroup) targetView.getParent()).removeView(targetView);
        }
    }

    /**
     * Resets the state of custom banner display mode when not looping.
     */
    private void resetCustomState() {
        // With looping on, the state is kept and onFinish has already wrapped the index to 0, so
        // the banners repeat indefinitely.
        if (!loopBanners) {
            // Reset all custom loop logic states
            customMode = false;          // Disable custom mode
            inCustomCycle = false;       // End custom cycle
            customIndex = -1;            // Reset index
            customBanners = null;        // Clear banner data
        }
    }

    /**
     * Shows the given banner in the ads container.
     *
     * @param bannerView Banner View.
     */
    private void showInContainer(View bannerView) {
        if (this.container != null) {
            // The banner is detached first so it can be moved from another container, or re-added
            // to this one, without addView throwing.
            detachFromParent(bannerView);      // Remove from any previous parent
            this.container.removeAllViews();     // Clear existing views
            this.container.addView(bannerView);  // Add the new banner
        }
    }
}
