package com.yandex.metrica.identifiers.impl;

import android.os.IInterface;
import android.os.RemoteException;

// Google's advertising-id service as this code sees it; the method names follow the public
// AdvertisingIdClient.Info (getId, isLimitAdTrackingEnabled)
public interface GoogleAdvIdInterface extends IInterface {

    // the interface token that Play services' advertising-id service checks
    String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    String getId() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;
}
