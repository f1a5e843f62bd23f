package com.yandex.metrica.identifiers.impl;

import android.os.IBinder;
import android.os.RemoteException;

// the proxy b_2.asInterface builds for a remote Yandex advertising-id binder
final class a_2 extends f_2 implements YandexAdvIdInterface {

    a_2(IBinder remote) {
        super(remote, DESCRIPTOR);
    }

    @Override
    public String getAdvId() throws RemoteException {
        return readString(ID);
    }

    @Override
    public boolean isAdvIdTrackingLimited() throws RemoteException {
        return readBoolean(LIMITED);
    }
}
