/*
 * Rotates interstitial ads across AdMob, Yandex, AppLovin and myTarget in registration order, and
 * can alternate them with JSON-described custom ads shown by the Interstitial activity. A failed
 * load moves currentIndex on and loads the next network. A close, from a network callback or the
 * InterstitialReceiver broadcast, reaches scheduleNext, which either starts an AdTimer whose
 * finish calls advanceAndLoad or calls it at once. advanceAndLoad toggles between network and
 * custom phases and steps through custom entries, and loadAd performs the load and reports to the
 * AdListener. Callers register with setInterstitial and may then call setInterstitialCustom and
 * setTimer; isAdLoaded is checked before showAd.
 */
package com.network.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdNetworkInterstitial implements AdTimer.AdListener, InterstitialReceiver.AdInterstitialListener {

    /**
     * Load and close events carry an AdType network constant, or -1 for a custom interstitial;
     * failures come only from networks, with the error code turned into a string or myTarget's
     * reason text.
     */
    public interface AdListener {
        void onAdLoaded(int type);
        void onAdFailedToLoad(int type, String message);
        void onAdClosed(int type);
    }

    private Context context = null;
    private AdListener adListener = null;
    /**
     * Registered networks in fallback order, each entry with that network's loaded flag; destroy
     * empties it.
     */
    private ArrayList<AdType> adTypes = null;
    private InterstitialAd yandexAd = null;
    private com.google.android.gms.ads.interstitial.InterstitialAd admobAd = null;
    private AppLovinInterstitialAdDialog applovinDialog = null;
    private AppLovinAd applovinAd = null;
    /**
     * Index of the current network in adTypes; failures push it one past, and getCurrentType wraps
     * it back to 0 when it runs off the end.
     */
    private int currentIndex;
    /**
     * Used by every AdMob load; AdMob holds no ad object until a load succeeds.
     */
    private String adUnitId = "";
    private JSONArray customInterstitials = null;
    private AdTimer adTimer = null;
    /**
     * Gap in seconds between ads; 0 means the next ad is loaded as soon as the previous one
     * closes.
     */
    private int intervalSeconds = 0;
    /**
     * False while the AdTimer gap runs, which makes isAdLoaded report false; load callbacks set it
     * back to true.
     */
    private boolean loadInterstitial = true;
    private com.my.target.ads.InterstitialAd myTargetAd = null;
    private boolean customMode = false;
    /**
     * True when the next ad to show is custom rather than from a network.
     */
    private boolean customPhase = false;
    /**
     * Position in customInterstitials; -1 means no entry has been picked yet, and showAd turns it
     * into 0.
     */
    private int customIndex = -1;
    /**
     * When false, custom mode switches itself off after the list has been gone through once.
     */
    private boolean loopCustom = false;
    /**
     * Passed to the Interstitial activity, which then keeps the screen on.
     */
    private boolean screenOn = false;

    public AdNetworkInterstitial(Context context) {
        this.adTypes = new ArrayList<>();
        this.context = context;
        this.currentIndex = 0;

        // The receiver holds one static listener, so the newest instance replaces any earlier one.
        InterstitialReceiver.setAdListener(this);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean getLoadInterstitial() {
        return this.loadInterstitial;
    }

    /**
     * Setting false makes isAdLoaded report false until a load callback or advanceAndLoad sets it
     * again.
     */
    public void setLoadInterstitial(boolean loadInterstitial) {
        this.loadInterstitial = loadInterstitial;
    }

    /**
     * Stops the countdown, detaches from the receiver and the listener and releases every
     * registered network, so closes and loads no longer reach the old listener.
     */
    public void destroy() {
        if (this.adTimer != null) {
            this.adTimer.cancel();
        }

        // An empty list is the signal the pending AdMob and AppLovin load callbacks check to drop
        // late results.
        this.adTypes.clear();

        InterstitialReceiver.setAdListener(null);
        this.adListener = null;

        if (this.admobAd != null) {
            this.admobAd.setFullScreenContentCallback(null);
            this.admobAd = null;
        }
        if (this.yandexAd != null) {
            this.yandexAd.setInterstitialAdEventListener(null);
            this.yandexAd = null;
        }
        if (this.applovinDialog != null) {
            this.applovinDialog.setAdLoadListener(null);
            this.applovinDialog.setAdDisplayListener(null);
            this.applovinDialog = null;
        }
        this.applovinAd = null;
        if (this.myTargetAd != null) {
            this.myTargetAd.setListener(null);
            this.myTargetAd.destroy();
            this.myTargetAd = null;
        }
    }

    /**
     * Answers whether showAd can display now and, as a side effect, starts a load when the current
     * network's object exists but holds nothing ready. Once loadInterstitial is true, the custom
     * phase reports true, since its load only waits out a delay. An AdMob object exists only after
     * a load, so an ADMOB slot without one falls to the last branch and reports false without
     * loading.
     */
    public boolean isAdLoaded() {
        if (!this.loadInterstitial) {
            return false;
        }

        boolean isLoaded = false;

        int adType = getCurrentType();
        isLoaded = isCurrentLoaded();

        if (this.customMode && this.customPhase) {
            isLoaded = true;
        }
        else {
            if ((adType == AdType.ADMOB) && (this.admobAd != null)) {
                if (!isLoaded) {
                    // advanceAndLoad(true) also toggles the phase when custom mode and networks
                    // are both present, so the next ad may be a custom one.
                    advanceAndLoad(true);
                }
            }
            else if ((adType == AdType.YANDEX) && (this.yandexAd != null)) {
                if (!isLoaded) {
                    advanceAndLoad(true);
                }
            }
            else if ((adType == AdType.APPLOVIN) && (this.applovinDialog != null)) {
                if (!isLoaded) {
                    advanceAndLoad(true);
                }
            }
            else if ((adType == AdType.MYTARGET) && (this.myTargetAd != null)) {
                if (!isLoaded) {
                    advanceAndLoad(true);
                }
            }
            else {
                isLoaded = false;
            }
        }

        return isLoaded;
    }

    /**
     * Starts one load for the current slot. Custom ads need no fetch: after Utils.LOAD_CUSTOM_SEC
     * seconds the load is reported with type -1. Network results arrive on callbacks: success
     * marks the current AdType loaded and notifies the listener; failure clears the flag, steps
     * currentIndex and calls advanceAndLoad(false), which retries with the next network without
     * toggling the custom phase.
     */
    public void loadAd() {
        if (this.customMode && this.customPhase) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AdNetworkInterstitial.this.loadInterstitial = true;

                    if (AdNetworkInterstitial.this.adListener != null) {
                        AdNetworkInterstitial.this.adListener.onAdLoaded(-1);
                    }
                }
            }, Utils.LOAD_CUSTOM_SEC * 1000);
        }
        else {
            // Captured so every callback reports the type that was requested, even after
            // currentIndex has moved.
            final int adType = getCurrentType();

            if (adType == AdType.ADMOB) {
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this.context, this.adUnitId,
                        new com.google.android.gms.ads.AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        super.onAdFailedToLoad(error);
                        if (AdNetworkInterstitial.this.adTypes.isEmpty()) {
                            return; // destroyed while loading: this load can't be cancelled
                        }

                        AdNetworkInterstitial.this.adTypes.get(AdNetworkInterstitial.this.currentIndex).setIsLoaded(false);
                        // With two networks and index 1 failing, the index becomes 2 and
                        // getCurrentType resets it to 0, so loading continues from the first
                        // network.
                        AdNetworkInterstitial.this.currentIndex++;
                        AdNetworkInterstitial.this.admobAd = null;
                        AdNetworkInterstitial.this.advanceAndLoad(false);

                        if (AdNetworkInterstitial.this.adListener != null) {
                            AdNetworkInterstitial.this.adListener.onAdFailedToLoad(adType, Utils.intToString(error.getCode()));
                        }
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        if (AdNetworkInterstitial.this.adTypes.isEmpty()) {
                            return; // destroyed while loading: this load can't be cancelled
                        }

                        AdNetworkInterstitial.this.loadInterstitial = true;
                        AdNetworkInterstitial.this.adTypes.get(AdNetworkInterstitial.this.currentIndex).setIsLoaded(true);

                        if (AdNetworkInterstitial.this.adListener != null) {
                            AdNetworkInterstitial.this.adListener.onAdLoaded(adType);
                        }

                        // The dismiss callback is attached to each newly loaded ad, because AdMob
                        // hands out a new object per load.
                        AdNetworkInterstitial.this.admobAd = ad;
                        AdNetworkInterstitial.this.admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();

                                AdNetworkInterstitial.this.adTypes.get(AdNetworkInterstitial.this.currentIndex).setIsLoaded(false);
                                AdNetworkInterstitial.this.admobAd = null;
                                // scheduleNext either waits out the interval or loads the next ad
                                // right away.
                                AdNetworkInterstitial.this.scheduleNext();

                                if (AdNetworkInterstitial.this.adListener != null) {
                                    AdNetworkInterstitial.this.adListener.onAdClosed(adType);
                                }
                            }
                        });
                    }
                });
            }
            else if (adType == AdType.YANDEX) {
                // Yandex results come back through the listener set in setInterstitial.
                this.yandexAd.loadAd(new AdRequest.Builder().build());
            }
            else if (adType == AdType.APPLOVIN) {
                // AppLovin loads through its ad service, separately from the dialog; the received
                // ad is stored for showAndRender in showAd.
                AppLovinSdk.getInstance(this.context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL,

                        new AppLovinAdLoadListener() {
                            @Override
                            public void adReceived(AppLovinAd ad) {
                                if (AdNetworkInterstitial.this.adTypes.isEmpty()) {
                                    return; // destroyed while loading: this load can't be cancelled
                                }
                                AdNetworkInterstitial.this.loadInterstitial = true;
                                AdNetworkInterstitial.this.applovinAd = ad;

                                AdNetworkInterstitial.this.adTypes.get(AdNetworkInterstitial.this.currentIndex).setIsLoaded(true);

                                if (AdNetworkInterstitial.this.adListener != null) {
                                    AdNetworkInterstitial.this.adListener.onAdLoaded(adType);
                                }
                            }

                            @Override
                            public void failedToReceiveAd(int errorCode) {
                                if (AdNetworkInterstitial.this.adTypes.isEmpty()) {
                                    return; // destroyed while loading: this load can't be cancelled
                                }
                                AdNetworkInterstitial.this.adTypes.get(AdNetworkInterstitial.this.currentIndex).setIsLoaded(false);
                                AdNetworkInterstitial.this.currentIndex++;
                                AdNetworkInterstitial.this.advanceAndLoad(false);

                                if (AdNetworkInterstitial.this.adListener != null) {
                                    AdNetworkInterstitial.this.adListener.onAdFailedToLoad(adType, Utils.intToString(errorCode));
                                }
                            }
                        });
            }
            else if (adType == AdType.MYTARGET) {
                // myTarget results arrive on the listener attached in setInterstitial.
                this.myTargetAd.load();
            }
        }
    }

    public void resume() {
        // Reclaims the shared receiver slot, which another instance or destroy may have taken or
        // cleared.
        InterstitialReceiver.setAdListener(this);
    }

    public void screenOn() {
        this.screenOn = true;
    }

    /**
     * Appends a network, so call order sets fallback order. params[0] must be a String ad unit id for
     * ADMOB and YANDEX and an Integer slot id for MYTARGET; APPLOVIN reads no argument. Only one
     * AdMob unit id is kept, and the latest ADMOB call sets it.
     */
    public void setInterstitial(final int adType, Object... params) {
        this.adTypes.add(new AdType(adType, false));

        if (adType == AdType.ADMOB) {
            MobileAds.initialize(this.context);
            this.adUnitId = (String) params[0];
        }
        else if (adType == AdType.YANDEX) {
            MobileAds.initialize(this.context);
            // Yandex, AppLovin and myTarget each keep one reusable object created here, while
            // AdMob gets a new object per load.
            this.yandexAd = new InterstitialAd(this.context);
            this.yandexAd.setAdUnitId((String) params[0]);
            this.yandexAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdLoaded() {
                    AdNetworkInterstitial.this.loadInterstitial = true;
                    // Callbacks index adTypes by currentIndex, so they mark whichever slot is
                    // current when the event arrives.
                    AdNetworkInterstitial.this.adTypes.get(AdNetworkInterstitial.this.currentIndex).setIsLoaded(true);

                    if (AdNetworkInterstitial.this.adListener != null) {
                        AdNetworkInterstitial.this.adListener.onAdLoaded(adType);
                    }
                }

                @Override
                public void onAdFailedToLoad(AdRequestError error) {
                    AdNetworkInterstitial.this.adTypes.get(AdNetworkInterstitial.this.currentIndex).setIsLoaded(false);
                    AdNetworkInterstitial.this.currentIndex++;
                    AdNetworkInterstitial.this.advanceAndLoad(false);

                    if (AdNetworkInterstitial.this.adListener != null) {
                        AdNetworkInterstitial.this.adListener.onAdFailedToLoad(adType, Utils.intToString(error.getCode()));
                    }
                }

                @Override
                public void onAdShown() {
                }

                @Override
                public void onReturnedToApplication() {
                }

                @Override
                public void onImpression(ImpressionData impressionData) {
                }

                @Override
                public void onLeftApplication() {
                }

                @Override
                public void onAdDismissed() {
                    AdNetworkInterstitial.this.adTypes.get(AdNetworkInterstitial.this.currentIndex).setIsLoaded(false);
                    AdNetworkInterstitial.this.scheduleNext();

                    if (AdNetworkInterstitial.this.adListener != null) {
                        AdNetworkInterstitial.this.adListener.onAdClosed(adType);
                    }
                }

                @Override
                public void onAdClicked() {
                }
            });
        }
        else if (adType == AdType.APPLOVIN) {
            // The dialog is used for display; loading goes through the AppLovin ad service in
            // loadAd.
            this.applovinDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this.context), this.context);

            this.applovinDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {

                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    AdNetworkInterstitial.this.adTypes.get(AdNetworkInterstitial.this.currentIndex).setIsLoaded(false);
                    AdNetworkInterstitial.this.scheduleNext();

                    if (AdNetworkInterstitial.this.adListener != null) {
                        AdNetworkInterstitial.this.adListener.onAdClosed(adType);
                    }
                }
            });
        }
        else if (adType == AdType.MYTARGET) {
            this.myTargetAd = new com.my.target.ads.InterstitialAd((Integer) params[0], this.context);
            this.myTargetAd.setListener(new com.my.target.ads.InterstitialAd.InterstitialAdListener() {
                @Override
                public void onLoad(com.my.target.ads.InterstitialAd ad) {
                    AdNetworkInterstitial.this.loadInterstitial = true;
                    AdNetworkInterstitial.this.adTypes.get(AdNetworkInterstitial.this.currentIndex).setIsLoaded(true);

                    if (AdNetworkInterstitial.this.adListener != null) {
                        AdNetworkInterstitial.this.adListener.onAdLoaded(adType);
                    }
                }

                @Override
                public void onNoAd(String reason, com.my.target.ads.InterstitialAd ad) {
                    AdNetworkInterstitial.this.adTypes.get(AdNetworkInterstitial.this.currentIndex).setIsLoaded(false);
                    AdNetworkInterstitial.this.currentIndex++;
                    AdNetworkInterstitial.this.advanceAndLoad(false);

                    if (AdNetworkInterstitial.this.adListener != null) {
                        AdNetworkInterstitial.this.adListener.onAdFailedToLoad(adType, reason);
                    }
                }

                @Override
                public void onClick(com.my.target.ads.InterstitialAd ad) {
                }

                @Override
                public void onDisplay(com.my.target.ads.InterstitialAd ad) {
                }

                @Override
                public void onDismiss(com.my.target.ads.InterstitialAd ad) {
                    AdNetworkInterstitial.this.adTypes.get(AdNetworkInterstitial.this.currentIndex).setIsLoaded(false);
                    AdNetworkInterstitial.this.scheduleNext();

                    if (AdNetworkInterstitial.this.adListener != null) {
                        AdNetworkInterstitial.this.adListener.onAdClosed(adType);
                    }
                }

                @Override
                public void onVideoCompleted(com.my.target.ads.InterstitialAd ad) {
                }
            });
        }
    }

    /**
     * Sets up custom interstitials from a JSON object with an optional "interstitials" array and
     * "loop" flag. The starting phase depends on whether setTimer has already set an interval:
     * with none yet, the custom phase starts at entry 0; with an interval but no networks, it
     * starts at -1 so showAd picks entry 0; with both, the phase is left as it was. A null object
     * changes nothing, and a JSON error is swallowed, keeping whatever was set before it.
     */
    public void setInterstitialCustom(boolean isCustomMode, JSONObject customAd) {
        try {
            if (customAd == null) {
                return;
            }

            if (this.intervalSeconds == 0) {
                this.customPhase = true;
                this.customIndex = 0;
            }
            else if (this.adTypes.size() == 0) {
                this.customPhase = true;
                this.customIndex = -1;
            }

            this.customMode = isCustomMode;

            if (customAd.has("interstitials")) {
                this.customInterstitials = customAd.getJSONArray("interstitials");
            }

            if (customAd.has("loop")) {
                this.loopCustom = customAd.getBoolean("loop");
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Reached through InterstitialReceiver when the Interstitial activity's close button sends its
     * broadcast; a false flag is ignored.
     */
    @Override
    public void onAdInterstitialClosed(boolean isClosed) {
        if (isClosed) {
            scheduleNext();

            if (this.adListener != null) {
                this.adListener.onAdClosed(-1);
            }
        }
    }

    @Override
    public void onFinish() {
        // The gap is over; passing true lets the network and custom alternation take its next
        // step.
        advanceAndLoad(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    /**
     * Sets the gap between ads and starts the first countdown, so nothing is ready until it ends.
     * With custom mode and networks, the cycle restarts in the network phase at customIndex -1;
     * for example, with three custom entries the countdown's end toggles to the custom phase and
     * advances customIndex from -1 to 0. Zero is ignored, keeping any earlier interval.
     */
    public void setTimer(int seconds) {
        if (seconds == 0) {
            return;
        }

        this.intervalSeconds = seconds;

        if (this.customMode) {
            if (this.adTypes.size() > 0) {
                this.customPhase = false;
            }

            this.customIndex = -1;
        }

        scheduleNext();
    }

    /**
     * Shows what the last load prepared: in the custom phase it launches the Interstitial activity
     * with the current entry as JSON, whose close later arrives in onAdInterstitialClosed;
     * otherwise it shows the current network's ad.
     */
    public void showAd(Activity activity) {
        if (this.customMode && this.customPhase) {
            try {
                if (this.customIndex == -1) {
                    // -1, as left by setInterstitialCustom or setTimer, means nothing was picked,
                    // so the first entry is used.
                    this.customIndex++;
                }

                // A missing list or an out-of-range index throws, so nothing is shown and no close
                // follows; the catch moves the cycle on in its place.
                activity.startActivity(new Intent(activity, Interstitial.class)
                        .putExtra("interstitial", this.customInterstitials.getJSONObject(this.customIndex).toString())
                        .putExtra("screenOn", this.screenOn));
                activity.overridePendingTransition(R.anim.adsnetwork_static_anim, R.anim.adsnetwork_static_anim);
            }
            catch (Exception e) {
                scheduleNext();
            }
        }
        else {
            int adType = getCurrentType();

            // An ADMOB slot without a loaded ad shows nothing.
            if ((adType == AdType.ADMOB) && (this.admobAd != null)) {
                this.admobAd.show(activity);
            }
            else if (adType == AdType.YANDEX) {
                this.yandexAd.show();
            }
            else if (adType == AdType.APPLOVIN) {
                this.applovinDialog.showAndRender(this.applovinAd);
            }
            else if (adType == AdType.MYTARGET) {
                this.myTargetAd.show();
            }
        }
    }

    /**
     * Returns the current network's AdType constant, or -1 when none are registered, and wraps
     * currentIndex to 0 once failures have pushed it past the end; this is why isAdLoaded calls it
     * before isCurrentLoaded.
     */
    private int getCurrentType() {
        int totalAdCount = this.adTypes.size();

        if (totalAdCount == 0) {
            return -1;
        }

        if (this.currentIndex > totalAdCount - 1) {
            this.currentIndex = 0;
        }

        return this.adTypes.get(this.currentIndex).getType();
    }

    /**
     * With an interval, replaces any running countdown and blocks isAdLoaded until it ends; an
     * interval of 30 builds AdTimer(30, 1), which calls onFinish after 30 s. Without one, the next
     * ad is loaded at once.
     */
    private void scheduleNext() {
        if (this.intervalSeconds > 0) {
            if (this.adTimer != null) {
                this.adTimer.cancel();
            }

            this.loadInterstitial = false;

            this.adTimer = new AdTimer(this.intervalSeconds, 1);
            this.adTimer.setAdTimerListener(this);
            this.adTimer.start();
        }
        else {
            advanceAndLoad(true);
        }
    }

    /**
     * Loaded flag of the current slot; false when no network is registered.
     */
    private boolean isCurrentLoaded() {
        if (this.adTypes.size() == 0) {
            return false;
        }

        return this.adTypes.get(this.currentIndex).getIsLoaded();
    }

    /**
     * Ends custom mode after one pass unless looping; customIndex -1 means nothing has been shown
     * yet, so the state is kept.
     */
    private void resetCustomState() {
        if (!this.loopCustom && this.customIndex != -1) {
            this.customMode = false;
            this.customPhase = false;
            this.customIndex = -1;
            this.customInterstitials = null;
        }
    }

    /**
     * Chooses and loads the next ad. advanceCustom is true from scheduleNext, onFinish and
     * isAdLoaded and false for the retry after a failed network load, so retries neither toggle
     * the phase nor step customIndex. With three entries, no loop and customIndex 2, an advance
     * gives 3, which wraps to 0 and calls resetCustomState, switching custom mode off; customPhase
     * is then false, so loadAd loads a network ad.
     */
    private void advanceAndLoad(boolean advanceCustom) {
        // With an interval the countdown has just ended, so the flag opens; with none it stays
        // false until a load callback sets it.
        this.loadInterstitial = this.intervalSeconds > 0;

        // alternate between network ads and custom interstitials
        if (advanceCustom && this.customMode && this.adTypes.size() > 0) {
            this.customPhase = !this.customPhase;
        }

        if (!this.customPhase) {
            loadAd();
        }
        else {
            // A missing list counts as empty.
            int len = this.customInterstitials != null ? this.customInterstitials.length() : 0;

            if (len > 1) {
                if (advanceCustom) {
                    this.customIndex++;
                }

                if (this.customIndex >= len) {
                    this.customIndex = 0;
                    resetCustomState();
                }
            }
            else {
                // With zero or one entries there is nothing to step, so a non-looping custom mode
                // ends here once an entry has been picked.
                resetCustomState();
            }

            // In a looping cycle with no entry picked, nothing is loaded.
            if (!this.loopCustom || this.customIndex != -1) {
                loadAd();
            }
        }
    }
}
