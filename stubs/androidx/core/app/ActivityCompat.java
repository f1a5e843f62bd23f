package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX Core's ActivityCompat (served only from Google's repository, not reachable
 * here): the one call the app makes, handed to the platform's own request from API 23 on.
 */
public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
