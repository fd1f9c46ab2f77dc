package com.lorsaria.smartbackuprestore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.lorsaria.smartbackuprestore.stubs.StubServer;

import device.providers.DeviceProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the launcher: the stand-in server that the app's base-URL
 * settings point at, and running the main looper while the app waits for it.
 */
public final class Host {

    private static StubServer server;

    private Host() {
    }

    /**
     * Starts the stand-in server once and points the app's base URLs at it. Retrofit is told that
     * it runs on Android, so that its callbacks come on the main looper as on a device.
     */
    public static synchronized StubServer server() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        if (server == null) {
            server = new StubServer();
            server.start(0);
            System.setProperty("smartbackup.consentBaseUrl", server.getBaseUrl());
            System.setProperty("smartbackup.adBaseUrl", server.getBaseUrl());
        }
        return server;
    }

    /**
     * Registers the stand-in for the device's contacts, SMS and call-log providers, each empty.
     */
    public static void registerDeviceProviders() {
        Robolectric.buildContentProvider(DeviceProvider.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildContentProvider(DeviceProvider.class).create("sms");
        Robolectric.buildContentProvider(DeviceProvider.class).create(CallLog.AUTHORITY);
    }

    /**
     * Starts WorkManager for this test's application, as the manifest's start-up provider does when
     * the app's process starts (the host does not create manifest providers on its own).
     */
    public static void startWorkManager() {
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /**
     * Runs the main looper until the condition holds or ten seconds have passed.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return true;
    }
}
