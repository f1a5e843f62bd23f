/*
 * Tests AdvIdProviders.getIdentifiers, with each provider key answered by a binder registered on
 * Robolectric's shadow application. The call runs on a worker thread while the test thread idles
 * the main looper, since Robolectric delivers service connections there. The result is a Bundle
 * holding the provider, the id and the limit flag. It is null for an unknown key, a refused or
 * failed bind, or a service that throws. The tests also check which connections stay bound or get
 * unbound.
 */
package com.yandex.metrica.identifiers.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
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
            // With a non-null binder, any service this test binds connects to it under this
            // component; with null, nothing is registered.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("ids", "Service"), service);
        }
        FutureTask<Bundle> task = new FutureTask<>(() -> new AdvIdProviders(null, 1).getIdentifiers(app, key));
        new Thread(task).start();
        // The looper is pumped in 10 ms steps for at most five seconds, so a call that never
        // finishes cannot hang the test.
        for (long end = System.currentTimeMillis() + 5000; !task.isDone() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The loop has already done the waiting, so the zero timeout makes an unfinished call fail
        // with a TimeoutException.
        return task.get(0, TimeUnit.SECONDS);
    }

    @Test
    public void yandexServiceGivesItsIdAndLimit() throws Exception {
        Bundle b = ask("yandex", new YandexAdvIdStub() {
            public String getAdvId() { return "yx-42"; }
            public boolean isAdvIdTrackingLimited() { return true; }
        });
        assertEquals("yandex", b.getString(AdvIdResult.PROVIDER));
        assertEquals("yx-42", b.getString(AdvIdResult.ID));
        assertTrue(b.getBoolean(AdvIdResult.LIMITED));
        // No connection remains bound once the answer is read.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void huaweiRemoteBinderIsReadThroughTheProxy() throws Exception {
        Bundle b = ask("huawei", new OaidStub() {
            public String getOaid() { return "oaid-7"; }
            public boolean isOaidTrackLimited() { return false; }
            // as from another process: no local interface, so OaidBinderConverter wraps it in OaidProxy
            public IInterface queryLocalInterface(String d) { return null; }
        });
        assertEquals("huawei", b.getString(AdvIdResult.PROVIDER));
        assertEquals("oaid-7", b.getString(AdvIdResult.ID));
        assertFalse(b.getBoolean(AdvIdResult.LIMITED, true));
    }

    @Test
    public void googleServiceIsAskedInPlayServicesOwnInterface() throws Exception {
        // as Play services answers a remote caller: its token, call 1 the id, call 2 the limit
        // for a boolean hint, here answered as given
        Bundle b = ask("google", new Binder() {
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                if (code == 1) reply.writeString("gaid-3");
                else reply.writeInt(data.readInt());
                return true;
            }
        });
        assertEquals("google", b.getString(AdvIdResult.PROVIDER));
        assertEquals("gaid-3", b.getString(AdvIdResult.ID));
        assertTrue(b.getBoolean(AdvIdResult.LIMITED));
    }

    @Test
    public void unknownKeyOrUnboundOrRefusedServiceGivesNull() throws Exception {
        // An unknown key gives null.
        assertNull(ask("other", null));
        // the service refuses the call
        assertNull(ask("yandex", new YandexAdvIdStub() {
            public String getAdvId() { throw new SecurityException("no permission"); }
            public boolean isAdvIdTrackingLimited() { return false; }
        }));
        // The connection is released even when the service call throws.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // The Play services identifier action cannot be bound, so the google key has no service to
        // ask.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        assertNull(ask("google", null));
        // the system refuses the bind: nothing to unbind
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        shadowOf(app).setThrowInBindService(new SecurityException("not allowed"));
        assertNull(ask("huawei", null));
        assertEquals(unbound, shadowOf(app).getUnboundServiceConnections().size());
    }
}
