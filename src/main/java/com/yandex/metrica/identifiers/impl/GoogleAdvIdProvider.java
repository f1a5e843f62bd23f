/*
 * Binds Google Play services' advertising-id service and reads the id and the limit flag through
 * GoogleAdvIdInterface.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.RemoteException;

// Google's advertising id
final class GoogleAdvIdProvider extends ServiceAdvIdProvider {

    GoogleAdvIdProvider() {
        super("com.google.android.gms.ads.identifier.service.START", "com.google.android.gms", GoogleAdvIdBinderConverter.INSTANCE);
    }

    @Override
    AdvIdResult readResult(Object service) throws RemoteException {
        GoogleAdvIdInterface google = (GoogleAdvIdInterface) service;
        // The id is read before the flag, each in its own transaction.
        return new AdvIdResult("google", google.getId(), google.isLimitAdTrackingEnabled());
    }
}
