package com.yandex.metrica.identifiers.impl;

import android.os.IBinder;
import android.os.IInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// turns a bound binder into Google's interface, as YandexAdvIdBinderConverter and OaidBinderConverter do for Yandex's and Huawei's
final class GoogleAdvIdBinderConverter extends Lambda implements Function1 {

    public static final GoogleAdvIdBinderConverter INSTANCE = new GoogleAdvIdBinderConverter();

    @Override
    public Object invoke(Object o) {
        IBinder it = (IBinder) o;
        if (it == null) {
            return null;
        }
        IInterface local = it.queryLocalInterface(GoogleAdvIdInterface.DESCRIPTOR);
        return local instanceof GoogleAdvIdInterface ? local : new GoogleAdvIdProxy(it);
    }

    GoogleAdvIdBinderConverter() {
        super(1);
    }
}
