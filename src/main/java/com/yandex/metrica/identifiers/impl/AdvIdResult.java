/*
 * Holds one provider's id and limit flag and turns them into a Bundle that
 * AdvIdProviders.getIdentifiers returns.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.Bundle;

// a provider's result
public final class AdvIdResult {

    /**
     * The Bundle keys that toBundle writes.
     */
    public static final String PROVIDER = "provider";
    public static final String ID = "id";
    public static final String LIMITED = "limited";

    private final String provider;
    private final String id;
    private final boolean limited;

    public AdvIdResult(String provider, String id, boolean limited) {
        this.provider = provider;
        this.id = id;
        this.limited = limited;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(PROVIDER, provider);
        bundle.putString(ID, id);
        // Stored as a boolean, not as the int used on the binder.
        bundle.putBoolean(LIMITED, limited);
        return bundle;
    }
}
