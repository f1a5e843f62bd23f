/*
 * Exercises AdNetworkInterstitial under Robolectric, whose main looper stays paused, so every
 * answer a network posts arrives only when idle advances time. Each wrapper made by ad() reports
 * to one listener that appends a letter and the type to a list: L for loaded, F for failed, C for
 * closed. The tests configure networks, load, show and destroy, then compare that list. The later
 * tests open the Interstitial activity from the intent a show starts. They wait for its delayed
 * close button and check the text, the action and closing.
 */
package com.network.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
public class AdNetworkInterstitialTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list, but
     * every wrapper built inside one test writes into it.
     */
    private final List<String> events = new ArrayList<>();

    private AdNetworkInterstitial ad() {
        AdNetworkInterstitial a = new AdNetworkInterstitial(activity);
        a.setAdListener(new AdNetworkInterstitial.AdListener() {
            public void onAdLoaded(int type) { events.add("L" + type); }
            public void onAdFailedToLoad(int type, String message) { events.add("F" + type); }
            public void onAdClosed(int type) { events.add("C" + type); }
        });
        return a;
    }

    /**
     * idle(0) runs only the tasks already due, which delivers answers posted with no delay; larger
     * values also let timed tasks such as intervals and the close-button delay fire.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void failedNetworkFallsToTheNextWhichShowsAndReloads() {
        AdNetworkInterstitial a = ad();
        a.setInterstitial(AdType.MYTARGET, 0);
        a.setInterstitial(AdType.YANDEX, "R-M-2");
        a.loadAd();
        idle(0);
        assertTrue(a.isAdLoaded());
        a.showAd(activity);
        idle(0);
        // The first network is given slot id 0, so it answers no ad and the next network loads.
        // Showing that one closes it, and the close starts a new load of the same type, which is
        // why a second L follows the C.
        assertEquals("[F4, L2, C2, L2]", events.toString());
        assertTrue(a.isAdLoaded());
    }

    @Test
    public void intervalKeepsIsAdLoadedFalseUntilItEnds() {
        AdNetworkInterstitial a = ad();
        a.setInterstitial(AdType.YANDEX, "R-M-2");
        a.loadAd();
        idle(0);
        // After a completed load, setTimer(20) holds isAdLoaded false for the interval: false
        // after 19 seconds, true once 21 have passed.
        a.setTimer(20);
        idle(19);
        assertFalse(a.isAdLoaded());
        idle(2);
        assertTrue(a.isAdLoaded());
    }

    @Test
    public void destroyReleasesEveryNetworkSoLateAnswersCrashNothing() {
        AdNetworkInterstitial a = ad();
        a.setInterstitial(AdType.MYTARGET, 5);
        a.setInterstitial(AdType.YANDEX, "R-M-2");
        a.loadAd();
        // destroy runs before idle(0), so every posted load answer is delivered after its wrapper
        // is destroyed; the empty list shows none of them reaches the listener.
        a.destroy();
        a = ad();
        a.setInterstitial(AdType.ADMOB, "unit");
        a.loadAd();
        a.destroy();
        idle(0);
        assertEquals("[]", events.toString());
    }

    private Interstitial open(Intent intent) {
        Interstitial screen = Robolectric.buildActivity(Interstitial.class, intent).setup().get();
        View close = screen.findViewById(R.id.interstitial_btn_close);
        // The close button is GONE one second before Utils.BTN_CLOSE_CUSTOM_SEC and VISIBLE after
        // it.
        idle(Utils.BTN_CLOSE_CUSTOM_SEC - 1);
        assertEquals(View.GONE, close.getVisibility());
        idle(1);
        assertEquals(View.VISIBLE, close.getVisibility());
        return screen;
    }

    private String run(boolean loop) throws Exception {
        AdNetworkInterstitial a = ad();
        a.setInterstitial(AdType.YANDEX, "R-M-2");
        a.setInterstitialCustom(true, new JSONObject().put("loop", loop).put("interstitials", new JSONArray()
                .put(new JSONObject().put("title", "A")).put(new JSONObject().put("title", "B"))));
        a.loadAd();
        String shown = "";
        // A round that starts no activity counts as a network show and adds N. Otherwise the
        // custom screen's title is added, and the screen is closed with its button.
        for (int i = 0; i < 6; i++) {
            idle(2);
            assertTrue(a.isAdLoaded());
            a.showAd(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                shown += "N";
                continue;
            }
            Interstitial screen = open(next);
            shown += ((TextView) screen.findViewById(R.id.interstitial_title)).getText();
            screen.findViewById(R.id.interstitial_btn_close).performClick();
            assertTrue(screen.isFinishing());
        }
        return shown;
    }

    @Test
    public void customAndNetworkTakeTurnsAndClosingStartsTheNext() throws Exception {
        // Without loop, A and B each appear once, taking turns with network shows, and after that
        // only the network shows. With loop, the custom list starts again at A in the fifth round.
        // Both runs write to the same event list.
        assertEquals("ANBNNN", run(false));
        // Closing a custom screen reports a close with type -1.
        assertTrue(events.contains("C-1"));
        assertEquals("ANBNAN", run(true));
    }

    @Test
    public void customInterstitialShowsItsTextAndActionByTypeAndLink() throws Exception {
        JSONObject jo = new JSONObject().put("title", "T").put("description", "D").put("type", "site_app");
        Intent intent = new Intent(activity, Interstitial.class);
        Interstitial screen = open(intent.putExtra("interstitial", jo.toString()));
        // With a type but no link, the action button stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.interstitial_btn_action).getVisibility());

        screen = open(intent.putExtra("interstitial", jo.put("link", "https://example.com").toString()));
        assertEquals("D", ((TextView) screen.findViewById(R.id.interstitial_description)).getText().toString());
        // With a link and the type site_app, the button reads Download, and clicking it starts an
        // activity whose data is that link.
        assertEquals("Download", ((TextView) screen.findViewById(R.id.interstitial_btn_text)).getText().toString());
        screen.findViewById(R.id.interstitial_btn_action).performClick();
        assertEquals("https://example.com", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void missingOrMalformedExtraStillGetsTheCloseButton() {
        Intent intent = new Intent(activity, Interstitial.class);
        // The first intent has no extra, and the second carries the invalid JSON text "{"; each
        // must still show the close button after the delay and finish when it is clicked.
        for (Intent i : new Intent[] {intent, new Intent(intent).putExtra("interstitial", "{")}) {
            Interstitial screen = open(i);
            screen.findViewById(R.id.interstitial_btn_close).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
