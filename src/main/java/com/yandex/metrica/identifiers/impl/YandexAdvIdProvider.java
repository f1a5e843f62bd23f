package com.yandex.metrica.identifiers.impl;

import android.os.RemoteException;

// Yandex's advertising id
final class YandexAdvIdProvider extends ServiceAdvIdProvider {

    YandexAdvIdProvider() {
        // the plainest pick: the package and an action named after the descriptor's service package
        super("com.yandex.android.advid.service.BIND", "com.yandex.android.advid", YandexAdvIdBinderConverter.INSTANCE);
    }

    @Override
    AdvIdResult readResult(Object service) throws RemoteException {
        YandexAdvIdInterface yandex = (YandexAdvIdInterface) service;
        return new AdvIdResult("yandex", yandex.getAdvId(), yandex.isAdvIdTrackingLimited());
    }
}
