package com.yandex.metrica.impl.telephony;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.function.Function;

public final class SystemServiceHelper {
    private static final String TAG = "SystemServiceHelper";

    private SystemServiceHelper() { }

    /**
     * Applies the function to the named system service. A missing service, or a call that throws
     * (no permission, no service behind it), gives null and is logged.
     */
    @SuppressWarnings("unchecked")
    public static <T, R> R getSystemService(Function<T, R> function, Context context, String serviceName, String whatFor, String managerName) {
        try {
            T manager = (T) context.getSystemService(serviceName);
            if (manager != null)
                return function.apply(manager);
            Log.w(TAG, managerName + " is not available for " + whatFor);
        } catch (Throwable e) {
            Log.w(TAG, "Exception while " + whatFor + " with " + managerName, e);
        }
        return null;
    }

    public static boolean hasApiLevel(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
