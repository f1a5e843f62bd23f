/*
 * Answers the two OAID transaction codes in-process by calling the subclass's getOaid and
 * isOaidTrackLimited.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// the service-side base of the OAID interface
public abstract class OaidStub extends Binder implements OpenDeviceIdentifierService {

    public final static int b = 0;

    public OaidStub() {
        // Because of this, queryLocalInterface returns the stub itself, and OaidBinderConverter
        // hands it back without a proxy.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Other codes go to Binder's default handling.
        if (code != AdvIdProxy.ID && code != AdvIdProxy.LIMITED) {
            return super.onTransact(code, data, reply, flags);
        }
        // Both values are computed on every call, even though only one is written.
        AdvIdProxy.answer(code, data, reply, DESCRIPTOR, getOaid(), isOaidTrackLimited());
        return true;
    }
}
