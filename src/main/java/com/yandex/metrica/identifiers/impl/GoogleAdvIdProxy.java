package com.yandex.metrica.identifiers.impl;

import android.os.IBinder;
import android.os.RemoteException;

// the proxy GoogleAdvIdBinderConverter builds for a remote Google advertising-id binder
final class GoogleAdvIdProxy extends AdvIdProxy implements GoogleAdvIdInterface {

    GoogleAdvIdProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }

    @Override
    public String getId() throws RemoteException {
        return readString(ID);
    }

    @Override
    public boolean isLimitAdTrackingEnabled() throws RemoteException {
        // the call's argument: the default hint, true
        return readBoolean(LIMITED, 1);
    }
}
