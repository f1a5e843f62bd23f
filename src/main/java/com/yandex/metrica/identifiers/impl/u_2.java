package com.yandex.metrica.identifiers.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// the service-side base of the OAID interface
public abstract class u_2 extends Binder implements OpenDeviceIdentifierService {

    public final static int b = 0;

    public u_2() {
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
        f_2.answer(code, data, reply, DESCRIPTOR, getOaid(), isOaidTrackLimited());
        return true;
    }
}
