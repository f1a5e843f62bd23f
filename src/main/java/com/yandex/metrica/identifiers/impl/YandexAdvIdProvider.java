package com.yandex.metrica.identifiers.impl;

import android.os.RemoteException;

// Yandex's advertising id
final class YandexAdvIdProvider extends c_2 {

    YandexAdvIdProvider() {
        // the plainest pick: the package and an action named after the descriptor's service package
        super("com.yandex.android.advid.service.BIND", "com.yandex.android.advid", n_2.INSTANCE);
    }

    @Override
    g_2 b(Object service) throws RemoteException {
        YandexAdvIdInterface yandex = (YandexAdvIdInterface) service;
        return new g_2("yandex", yandex.getAdvId(), yandex.isAdvIdTrackingLimited());
    }
}
