/*
 * Stands on the calling side of a binder whose object lives in another process. Each getter goes
 * through the AdvIdProxy base with the ID or LIMITED code, the two codes the stub's onTransact
 * answers.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.IBinder;
import android.os.RemoteException;

// the proxy YandexAdvIdStub.asInterface builds for a remote Yandex advertising-id binder
final class YandexAdvIdProxy extends AdvIdProxy implements YandexAdvIdInterface {

    YandexAdvIdProxy(IBinder remote) {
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
