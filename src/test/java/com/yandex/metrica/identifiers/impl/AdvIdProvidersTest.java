package com.yandex.metrica.identifiers.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvIdProvidersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Bundle ask(String key, IBinder service) throws Exception {
        if (service != null) {
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("ids", "Service"), service);
        }
        FutureTask<Bundle> task = new FutureTask<>(() -> new h_2(null, 1).a(app, key));
        new Thread(task).start();
        for (long end = System.currentTimeMillis() + 5000; !task.isDone() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return task.get(0, TimeUnit.SECONDS);
    }

    @Test
    public void yandexServiceGivesItsIdAndLimit() throws Exception {
        Bundle b = ask("yandex", new b_2() {
            public String getAdvId() { return "yx-42"; }
            public boolean isAdvIdTrackingLimited() { return true; }
        });
        assertEquals("yandex", b.getString(g_2.PROVIDER));
        assertEquals("yx-42", b.getString(g_2.ID));
        assertTrue(b.getBoolean(g_2.LIMITED));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void huaweiRemoteBinderIsReadThroughTheProxy() throws Exception {
        Bundle b = ask("huawei", new u_2() {
            public String getOaid() { return "oaid-7"; }
            public boolean isOaidTrackLimited() { return false; }
            // as from another process: no local interface, so q_2 wraps it in t_2
            public IInterface queryLocalInterface(String d) { return null; }
        });
        assertEquals("huawei", b.getString(g_2.PROVIDER));
        assertEquals("oaid-7", b.getString(g_2.ID));
        assertFalse(b.getBoolean(g_2.LIMITED, true));
    }

    @Test
    public void unknownKeyOrUnboundServiceGivesNull() throws Exception {
        assertNull(ask("other", null));
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        assertNull(ask("google", null));
    }
}
