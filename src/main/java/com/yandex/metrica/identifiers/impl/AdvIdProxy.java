/*
 * Each value read is one synchronous binder transaction. call writes the interface token and any
 * int arguments, transacts, and rethrows a remote exception through readException. readString and
 * readBoolean then read one value and recycle the reply. answer is the matching service side, used
 * by OaidStub.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// the proxies' one way: each value is one transaction on the remote binder
abstract class AdvIdProxy {

    // transaction codes, the same in the proxies and the service-side bases
    static final int ID = IBinder.FIRST_CALL_TRANSACTION;
    /**
     * The limit-flag code; answer treats any known code other than ID this way.
     */
    static final int LIMITED = IBinder.FIRST_CALL_TRANSACTION + 1;

    private final IBinder remote;
    private final String descriptor;

    AdvIdProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    // the service side of both codes, for the service-side bases
    static void answer(int code, Parcel data, Parcel reply, String descriptor, String id, boolean limited) {
        // Throws SecurityException when the caller's token does not match this descriptor.
        data.enforceInterface(descriptor);
        reply.writeNoException();
        if (code == ID) {
            reply.writeString(id);
        } else {
            // A boolean travels as an int, 1 or 0, and readBoolean treats any nonzero value as
            // true.
            reply.writeInt(limited ? 1 : 0);
        }
    }

    public IBinder asBinder() {
        return remote;
    }

    final String readString(int code) throws RemoteException {
        Parcel reply = call(code);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    final boolean readBoolean(int code, int... args) throws RemoteException {
        Parcel reply = call(code, args);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    private Parcel call(int code, int... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            for (int arg : args) {
                data.writeInt(arg);
            }
            // Flags 0 make this a blocking call that waits for the reply.
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
