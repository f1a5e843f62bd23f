package com.yandex.metrica.identifiers.impl;

import android.os.IInterface;
import android.os.RemoteException;

// Google's advertising-id service as this code sees it; the method names follow the public
// AdvertisingIdClient.Info (getId, isLimitAdTrackingEnabled)
public interface GoogleAdvIdInterface extends IInterface {

    // our descriptor, made from the public package of AdvertisingIdClient and of the bind action
    String DESCRIPTOR = "com.google.android.gms.ads.identifier.service.AdvertisingIdService";

    String getId() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;
}
