/*
 * Drives AdNetworkBanner under Robolectric in a box 120 pixels high. Networks are given as type
 * and id pairs, the main looper clock advances in whole seconds, and the box's first child shows
 * which network or custom banner is up. Listener calls are logged as L or F plus the ad type,
 * which shows ADMOB as 1, YANDEX as 2, MYTARGET as 4 and custom banners as -1.
 */
package com.network.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.ads.MyTargetView;
import com.yandex.mobile.ads.banner.BannerAdView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkBannerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LinearLayout box = new LinearLayout(activity);
    private final List<String> events = new ArrayList<>();

    private AdNetworkBanner banner(Object... networks) {
        box.setLayoutParams(new LinearLayout.LayoutParams(-1, 120));
        AdNetworkBanner b = new AdNetworkBanner(activity, box);
        b.setAdListener(new AdNetworkBanner.AdListener() {
            public void onAdLoaded(int type) { events.add("L" + type); }
            public void onAdFailedToLoad(int type, String error) { events.add("F" + type); }
        });
        // Arguments come in pairs, type then id, and the order they are set in is the rotation
        // order.
        for (int i = 0; i < networks.length; i += 2) {
            b.setBanner((Integer) networks[i], networks[i + 1]);
        }
        return b;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private View shown() {
        return box.getChildAt(0);
    }

    @Test
    public void failedNetworkGivesWayToTheNextOnTheTimerAndDestroyStopsAll() {
        AdNetworkBanner b = banner(AdType.ADMOB, "", AdType.YANDEX, "R-M-1");
        b.loadAd();
        // The empty ADMOB id fails, yet its view stays until the 30 s turn, which falls between 29
        // and 31 s.
        idle(29);
        assertTrue(shown() instanceof AdView);
        idle(2);
        assertTrue(shown() instanceof BannerAdView);
        assertEquals("[F1, L2]", events.toString());

        // Destroying right after a new load stops the timer and empties the box, and no event is
        // logged in the 60 s after.
        b.loadAd();
        b.destroy();
        idle(60);
        assertEquals(0, box.getChildCount());
        assertEquals("[F1, L2]", events.toString());
    }

    @Test
    public void rotationWrapsToTheFirstNetwork() {
        // Both networks fail, YANDEX with an empty id and MYTARGET with id 0, and each 30 s turn
        // tries the next, wrapping back to YANDEX at 60 s.
        banner(AdType.YANDEX, "", AdType.MYTARGET, 0).loadAd();
        idle(31);
        assertTrue(shown() instanceof MyTargetView);
        idle(30);
        assertTrue(shown() instanceof BannerAdView);
        assertEquals("[F2, F4, F2]", events.toString());
    }

    @Test
    public void pausedTimerResumesWhereItStopped() {
        AdNetworkBanner b = banner(AdType.ADMOB, "", AdType.YANDEX, "R-M-1");
        b.loadAd();
        idle(20);
        // Paused time is not counted: 20 s before the pause and 9 s after it still leave ADMOB up,
        // and 2 s more reach the 30 s turn.
        b.pause();
        idle(100);
        b.resume();
        idle(9);
        assertTrue(shown() instanceof AdView);
        idle(2);
        assertTrue(shown() instanceof BannerAdView);
    }

    private AdNetworkBanner custom(boolean loop) throws Exception {
        AdNetworkBanner b = banner(AdType.YANDEX, "R-M-1");
        // Refresh is in seconds. The first entry's 60-character title and 80-character description
        // exercise truncation, and the two entries differ in type.
        b.setBannerCustom(true, new JSONObject().put("refresh", 10).put("loop", loop).put("banners", new JSONArray()
                .put(new JSONObject().put("title", "T".repeat(60)).put("description", "D".repeat(80))
                        .put("type", "app").put("link", "com.example.game"))
                .put(new JSONObject().put("title", "B").put("type", "Site").put("link", "https://example.com"))));
        b.loadAd();
        return b;
    }

    @Test
    public void customBannerIsBuiltFromJsonAndClickOpensByType() throws Exception {
        custom(false);
        idle(1);
        RelativeLayout ad = (RelativeLayout) shown();
        assertNotNull(((ImageView) ad.getChildAt(0)).getDrawable());
        // The title is cut to 48 characters and the description to 73.
        assertEquals(48, ((TextView) ad.getChildAt(1)).getText().length());
        assertEquals(73, ((TextView) ad.getChildAt(2)).getText().length());
        // While a custom banner shows, the box takes the logo size as its height, and it goes back
        // to 120 once the network returns.
        assertEquals((int) activity.getResources().getDimension(R.dimen.adsnetwork_banner_logo_size), box.getLayoutParams().height);
        box.performClick();
        // An app entry opens its link as a market details id.
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());

        // At 11 s the network has its turn, and at 22 s the second custom entry appears, whose
        // Site type opens its link as it stands.
        idle(10);
        assertTrue(shown() instanceof BannerAdView);
        assertEquals(120, box.getLayoutParams().height);
        idle(11);
        box.performClick();
        assertEquals("https://example.com", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void customTurnsAlternateWithTheNetworkAndRepeatOnlyWhenLooping() throws Exception {
        custom(false);
        idle(60);
        // Without loop, each custom entry alternates once with the network, which then stays up;
        // with loop, the alternation goes on, giving six turns in 60 s.
        assertEquals("[L-1, L2, L-1, L2]", events.toString());
        assertTrue(shown() instanceof BannerAdView);

        events.clear();
        custom(true);
        idle(60);
        assertEquals("[L-1, L2, L-1, L2, L-1, L2]", events.toString());
    }

    @Test
    public void freshLayoutWithTheSameIdTakesTheAds() {
        AdNetworkBanner b = banner(AdType.YANDEX, "R-M-1");
        LinearLayout fresh = new LinearLayout(activity);
        fresh.setLayoutParams(new LinearLayout.LayoutParams(-1, 120));
        // A setLayout before loadAd puts the ads into the new layout.
        b.setLayout(fresh);
        b.loadAd();
        assertTrue(fresh.getChildAt(0) instanceof BannerAdView);
    }

    @Test
    public void customSettingsWithoutBannersOrWithZeroRefreshLoadAndDestroy() throws Exception {
        // Covers no networks with custom settings lacking banners, then a refresh of 0; the test
        // passes if load and destroy throw nothing.
        AdNetworkBanner b = banner();
        b.setBannerCustom(true, new JSONObject());
        b.loadAd();
        b = banner(AdType.YANDEX, "R-M-1");
        b.setBannerCustom(true, new JSONObject().put("refresh", 0));
        b.loadAd();
        b.destroy();
    }
}
