/*
 * Reads the device's active SIM subscriptions from the telephony subscription service and turns
 * each one into a SimSubscription holding country code, network code, roaming flag and carrier
 * name. The service call is passed to SystemServiceHelper as a lambda, together with the service
 * name and labels describing the call. When the lookup gives null, an empty list from
 * CollectionUtils is returned instead.
 */
package com.yandex.metrica.impl.telephony;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.yandex.metrica.DoNotInline;

import java.util.ArrayList;
import java.util.List;

@TargetApi(23)
@DoNotInline
public final class SubscriptionReader {

    public static final SubscriptionReader instance = new SubscriptionReader();
    private SubscriptionReader() { }

    public static final List<SimSubscription> getActiveSubscriptions(Context context) {
        List<SubscriptionInfo> activeSubscriptionInfoList =
                SystemServiceHelper.getSystemService(
                        (SubscriptionManager manager) -> manager.getActiveSubscriptionInfoList(),
                        context,
                        Context.TELEPHONY_SUBSCRIPTION_SERVICE,
                        "getting active subcription info list",
                        "SubscriptionManager"
                );

        if (activeSubscriptionInfoList != null) {
            // Pre-sizes the list from the source list's size, with 10 as the fallback capacity.
            List<SimSubscription> subscriptions = new ArrayList<>(
                    CollectionUtils.collectionHelper.collectionSizeOrDefault(activeSubscriptionInfoList, 10));
            for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                // The carrier name may be null, so it is converted to a String only when present.
                CharSequence carrierName = subscriptionInfo.getCarrierName();
                // From API level Q, codes come from SubscriptionInfoCompat; below it, the int
                // getters are boxed. Roaming is true only when getDataRoaming returns 1.
                subscriptions.add(new SimSubscription(
                        SystemServiceHelper.hasApiLevel(Build.VERSION_CODES.Q)
                                ? SubscriptionInfoCompat.getMcc(subscriptionInfo)
                                : Integer.valueOf(subscriptionInfo.getMcc()),
                        SystemServiceHelper.hasApiLevel(Build.VERSION_CODES.Q)
                                ? SubscriptionInfoCompat.getMnc(subscriptionInfo)
                                : Integer.valueOf(subscriptionInfo.getMnc()),
                        subscriptionInfo.getDataRoaming() == 1,
                        carrierName != null ? carrierName.toString() : null
                ));
            }
            return subscriptions;
        } else {
            return CollectionUtils.collectionHelper.emptyList();
        }
    }
}
