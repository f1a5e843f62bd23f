package com.yandex.metrica.identifiers.impl;

import android.content.Context;

// an advertising-id provider; it waits for its service, so it is called off the main thread
public interface AdvIdProvider {

    // the provider's result, or null
    AdvIdResult getAdvId(Context context);
}
