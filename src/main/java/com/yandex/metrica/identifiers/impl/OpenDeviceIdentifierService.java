/*
 * Huawei's OAID service as the OAID stub, proxy and converter see it.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.IInterface;
import android.os.RemoteException;

public interface OpenDeviceIdentifierService extends IInterface {

    /**
     * The token that AdvIdProxy writes and enforces.
     */
    String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    String getOaid() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;
}
