package com.yandex.metrica.identifiers.impl;

import android.os.IBinder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class n_2 extends Lambda implements Function1 {

    public static final n_2 INSTANCE = new n_2();

    @Override
    public Object invoke(Object o) {
        IBinder it = (IBinder) o;
        YandexAdvIdInterface binder = YandexAdvIdStub.asInterface(it);
        return binder;
    }

    n_2() {
        super(1);
    }
}
