/*
 * Used by YandexAdvIdProvider to turn the bound binder into YandexAdvIdInterface.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.IBinder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class YandexAdvIdBinderConverter extends Lambda implements Function1 {

    public static final YandexAdvIdBinderConverter INSTANCE = new YandexAdvIdBinderConverter();

    @Override
    public Object invoke(Object o) {
        IBinder it = (IBinder) o;
        // Hands the binder, which may be null, to YandexAdvIdStub.asInterface.
        return YandexAdvIdStub.asInterface(it);
    }

    YandexAdvIdBinderConverter() {
        super(1);
    }
}
