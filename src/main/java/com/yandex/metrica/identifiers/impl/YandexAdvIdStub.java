package com.yandex.metrica.identifiers.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class YandexAdvIdStub extends Binder implements YandexAdvIdInterface {

    public final static int b = 0;

    public YandexAdvIdStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != AdvIdProxy.ID && code != AdvIdProxy.LIMITED) {
            return super.onTransact(code, data, reply, flags);
        }
        AdvIdProxy.answer(code, data, reply, DESCRIPTOR, getAdvId(), isAdvIdTrackingLimited());
        return true;
    }

    public static YandexAdvIdInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process is cast and returned directly. Otherwise the binder
            // is wrapped in a new YandexAdvIdProxy, and a null binder gives null.
            return local != null && local instanceof YandexAdvIdInterface ? (YandexAdvIdInterface)local : new YandexAdvIdProxy(binder);
        }
    }
}
