package com.yandex.metrica.identifiers.impl;

import android.os.RemoteException;

// Google's advertising id
final class GoogleAdvIdProvider extends c_2 {

    GoogleAdvIdProvider() {
        super("com.google.android.gms.ads.identifier.service.START", "com.google.android.gms", m_2.INSTANCE);
    }

    @Override
    g_2 b(Object service) throws RemoteException {
        GoogleAdvIdInterface google = (GoogleAdvIdInterface) service;
        return new g_2("google", google.getId(), google.isLimitAdTrackingEnabled());
    }
}
