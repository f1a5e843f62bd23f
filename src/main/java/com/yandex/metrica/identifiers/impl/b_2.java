package com.yandex.metrica.identifiers.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class b_2 extends Binder implements YandexAdvIdInterface {

    public final static int b = 0;

    public b_2() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != f_2.ID && code != f_2.LIMITED) {
            return super.onTransact(code, data, reply, flags);
        }
        f_2.answer(code, data, reply, DESCRIPTOR, getAdvId(), isAdvIdTrackingLimited());
        return true;
    }

    public static YandexAdvIdInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface("com.yandex.android.advid.service.YandexAdvIdInterface");
            // A binder from the same process is cast and returned directly. Otherwise the binder
            // is wrapped in a new a_2, and a null binder gives null.
            return local != null && local instanceof YandexAdvIdInterface ? (YandexAdvIdInterface)local : new a_2(binder);
        }
    }
}
