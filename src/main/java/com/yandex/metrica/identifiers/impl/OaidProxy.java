/*
 * Reads the OAID and its limit flag from a remote binder, one transaction each, through
 * AdvIdProxy.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.IBinder;
import android.os.RemoteException;

// the proxy OaidBinderConverter builds for a remote OAID binder
final class OaidProxy extends AdvIdProxy implements OpenDeviceIdentifierService {

    OaidProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }

    @Override
    public String getOaid() throws RemoteException {
        return readString(ID);
    }

    @Override
    public boolean isOaidTrackLimited() throws RemoteException {
        // Sends no arguments, unlike the Google proxy, which sends 1.
        return readBoolean(LIMITED);
    }
}
