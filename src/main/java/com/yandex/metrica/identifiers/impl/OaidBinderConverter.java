package com.yandex.metrica.identifiers.impl;

import android.os.IBinder;
import android.os.IInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class OaidBinderConverter extends Lambda implements Function1 {

    public static final OaidBinderConverter INSTANCE = new OaidBinderConverter();

    @Override
    public Object invoke(Object o) {
        IBinder it = (IBinder) o;
        // same lookup as the service stub's asInterface
        OpenDeviceIdentifierService binder;
        if (it == null) {
            binder = null;
        } else {
            // A binder from the same process is returned as is. A remote one is wrapped in a new
            // OaidProxy, and a null binder gives null.
            IInterface local = it.queryLocalInterface(OpenDeviceIdentifierService.DESCRIPTOR);
            if (local != null && local instanceof OpenDeviceIdentifierService) {
                binder = (OpenDeviceIdentifierService) local;
            } else {
                binder = new OaidProxy(it);
            }
        }
        return binder;
    }

    OaidBinderConverter() {
        super(1);
    }
}
