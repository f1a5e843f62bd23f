package com.yandex.metrica.identifiers.impl;

import android.os.IBinder;
import android.os.IInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// turns a bound binder into Google's interface, as n_2 and q_2 do for Yandex's and Huawei's
final class m_2 extends Lambda implements Function1 {

    public static final m_2 INSTANCE = new m_2();

    @Override
    public Object invoke(Object o) {
        IBinder it = (IBinder) o;
        if (it == null) {
            return null;
        }
        IInterface local = it.queryLocalInterface(GoogleAdvIdInterface.DESCRIPTOR);
        return local instanceof GoogleAdvIdInterface ? local : new GoogleAdvIdProxy(it);
    }

    m_2() {
        super(1);
    }
}
