package com.yandex.metrica.impl.telephony;

import android.annotation.TargetApi;
import android.telephony.SubscriptionInfo;

/**
 * MCC and MNC from the string getters of API 29, as numbers; null when absent or not a number.
 */
@TargetApi(29)
public final class SubscriptionInfoCompat {
    private SubscriptionInfoCompat() { }

    public static Integer getMcc(SubscriptionInfo info) {
        return parse(info.getMccString());
    }

    public static Integer getMnc(SubscriptionInfo info) {
        return parse(info.getMncString());
    }

    private static Integer parse(String value) {
        try {
            return value == null ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
