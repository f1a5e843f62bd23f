/*
 * getAdvId binds the service, waits up to three seconds for onServiceConnected, turns the binder
 * into the service's interface, lets the subclass read the result, and always unbinds. A failed
 * bind, a timeout, an interruption or a remote or security error all give null.
 */
package com.yandex.metrica.identifiers.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

// the providers' one way: bind the service, wait for its binder, turn it into the interface, read, unbind
abstract class ServiceAdvIdProvider implements AdvIdProvider {

    /**
     * The longest wait for the binder, in seconds.
     */
    private static final long WAIT_SECONDS = 3;

    private final String action;
    private final String packageName;
    private final Function1 toInterface;

    ServiceAdvIdProvider(String action, String packageName, Function1 toInterface) {
        this.action = action;
        this.packageName = packageName;
        this.toInterface = toInterface;
    }

    // reads the id and the limit flag from the interface
    abstract AdvIdResult readResult(Object service) throws RemoteException;

    @Override
    public final AdvIdResult getAdvId(Context context) {
        Connection connection = new Connection();
        // setPackage restricts the intent to the service in that package.
        Intent intent = new Intent(action).setPackage(packageName);
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            return null;
        }
        try {
            // onServiceConnected arrives on the main thread, so a wait on the main thread would
            // run out every time.
            if (!bound || !connection.connected.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
                return null;
            }
            // The volatile binder, written before the countdown, is seen here once the wait
            // succeeds.
            Object service = toInterface.invoke(connection.binder);
            return service == null ? null : readResult(service);
        } catch (InterruptedException | RemoteException | SecurityException e) {
            return null;
        } finally {
            // Android asks for the unbind even when bindService answered false
            context.unbindService(connection);
        }
    }

    private static final class Connection implements ServiceConnection {

        final CountDownLatch connected = new CountDownLatch(1);
        /**
         * Set once in onServiceConnected; the latch guards its first read.
         */
        volatile IBinder binder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            connected.countDown();
        }

        /**
         * A disconnect after the read changes nothing, since the result has already been returned.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
