package com.yandex.metrica.identifiers.impl;

import android.os.RemoteException;

// Yandex's advertising id
final class o_2 extends c_2 {

    o_2() {
        // the plainest pick: the package and an action named after the descriptor's service package
        super("com.yandex.android.advid.service.BIND", "com.yandex.android.advid", n_2.INSTANCE);
    }

    @Override
    g_2 b(Object service) throws RemoteException {
        YandexAdvIdInterface yandex = (YandexAdvIdInterface) service;
        return new g_2("yandex", yandex.getAdvId(), yandex.isAdvIdTrackingLimited());
    }
}
