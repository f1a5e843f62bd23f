package com.yandex.metrica.identifiers.impl;

import android.os.RemoteException;

// Huawei's OAID
final class HuaweiOaidProvider extends ServiceAdvIdProvider {

    HuaweiOaidProvider() {
        // the plainest pick: HMS Core's package and an action in the descriptor's namespace
        super("com.uodis.opendevice.OPENIDS_SERVICE", "com.huawei.hwid", OaidBinderConverter.INSTANCE);
    }

    @Override
    AdvIdResult readResult(Object service) throws RemoteException {
        OpenDeviceIdentifierService huawei = (OpenDeviceIdentifierService) service;
        return new AdvIdResult("huawei", huawei.getOaid(), huawei.isOaidTrackLimited());
    }
}
