/*
 * Checks that SubscriptionReader.getActiveSubscriptions turns each active SubscriptionInfo in
 * Robolectric's shadow SubscriptionManager into a SimSubscription, keeping their order. MCC and
 * MNC strings become Integers, and the roaming flag and carrier name are carried over. When no
 * list is set, or the phone-state permission is refused, the result is an empty list and nothing
 * is thrown.
 */
package com.yandex.metrica.impl.telephony;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionReaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowSubscriptionManager manager = shadowOf(context.getSystemService(SubscriptionManager.class));

    @Test
    public void listsEachActiveSubscription() {
        manager.setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("250").setMnc("01").setCarrierName("MTS").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setMcc("244").setMnc("05").setDataRoaming(1).setCarrierName("Elisa").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(3).setMcc("").buildSubscriptionInfo());
        List<SimSubscription> list = SubscriptionReader.getActiveSubscriptions(context);
        assertEquals(3, list.size());
        assertEquals(Integer.valueOf(250), list.get(0).getMcc());
        // "01" is read as a number, so the leading zero is dropped and the MNC is 1.
        assertEquals(Integer.valueOf(1), list.get(0).getMnc());
        assertFalse(list.get(0).isDataRoaming());
        assertEquals("MTS", list.get(0).getOperatorName());
        // setDataRoaming(1) reads as roaming; the first info, left at its default, reads as not
        // roaming.
        assertTrue(list.get(1).isDataRoaming());
        assertEquals("Elisa", list.get(1).getOperatorName());
        // An empty MCC string gives null, and an MNC that was never set also gives null.
        assertNull(list.get(2).getMcc());
        assertNull(list.get(2).getMnc());
    }

    @Test
    public void noListOrARefusalGivesAnEmptyList() {
        // Before any infos are set, the result is empty.
        assertTrue(SubscriptionReader.getActiveSubscriptions(context).isEmpty());
        manager.setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("250").buildSubscriptionInfo());
        manager.setReadPhoneStatePermission(false);
        // The infos are set, but with the permission refused the list is still empty.
        assertTrue(SubscriptionReader.getActiveSubscriptions(context).isEmpty());
    }
}
