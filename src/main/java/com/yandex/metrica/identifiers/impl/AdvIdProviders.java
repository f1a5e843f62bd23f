package com.yandex.metrica.identifiers.impl;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public final class AdvIdProviders {

    private final Map providers;

    public AdvIdProviders(Map providers) {
        this.providers = providers;
    }

    // bit 0 of the mask selects the built-in google, huawei and yandex providers
    public AdvIdProviders(Map map, int mask) {
        // The map argument is ignored. With bit 0 clear the provider map is null.
        this((mask & 1) != 0 ? MapsKt.mapOf(TuplesKt.to("google", new GoogleAdvIdProvider()), TuplesKt.to("huawei", new HuaweiOaidProvider()), TuplesKt.to("yandex", new YandexAdvIdProvider())) : null);
    }

    // bundle from the provider registered under the given key, or null
    public final Bundle getIdentifiers(Context context, String providerId) {
        // An unknown key, a provider that returns null, or no result all give null.
        AdvIdProvider provider = (AdvIdProvider) this.providers.get(providerId);
        if (provider != null) {
            AdvIdResult result = provider.getAdvId(context);
            if (result != null) {
                return result.toBundle();
            }
        }
        return null;
    }
}
