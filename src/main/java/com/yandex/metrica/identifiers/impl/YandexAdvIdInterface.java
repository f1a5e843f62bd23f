/*
 * Yandex's advertising-id service as YandexAdvIdProvider reads it.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.IInterface;
import android.os.RemoteException;

public interface YandexAdvIdInterface extends IInterface {

    /**
     * The interface token for this service's binder.
     */
    String DESCRIPTOR = "com.yandex.android.advid.service.YandexAdvIdInterface";

    String getAdvId() throws RemoteException;

    boolean isAdvIdTrackingLimited() throws RemoteException;
}
