package com.lorsaria.smartbackuprestore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.smartbackuprestore.datalayers.retrofit.RetrofitProvider;
import com.lorsaria.smartbackuprestore.datalayers.storage.DbHelper;
import com.lorsaria.smartbackuprestore.stubs.StubServer;

import device.providers.DeviceProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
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
        }
        // A test run with another configuration has its own server: the addresses are this one's.
        System.setProperty("smartbackup.consentBaseUrl", server.getBaseUrl());
        System.setProperty("smartbackup.adBaseUrl", server.getBaseUrl());
        return server;
    }

    /**
     * Does for a test what Android does when it starts the app's process: process-wide singletons
     * that Robolectric keeps from an earlier test start empty, and the manifest's start-up provider
     * initializes WorkManager, which Robolectric does not run. The app's server addresses point at
     * the stand-in server before any screen builds its client.
     */
    public static void startApp() throws Exception {
        server();
        for (Field field : new Field[]{DbHelper.class.getDeclaredField("sInstance"),
                WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"),
                WorkManagerImpl.class.getDeclaredField("sDefaultInstance"),
                AppInitializer.class.getDeclaredField("sInstance"),
                RetrofitProvider.class.getDeclaredField("adRetrofit"),
                RetrofitProvider.class.getDeclaredField("consentRetrofit")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // ButterKnife's clicks stay off until a posted message that an earlier test's looper dropped.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        Field pathCache = FileProvider.class.getDeclaredField("sCache");
        pathCache.setAccessible(true);
        ((Map<?, ?>) pathCache.get(null)).clear();
        Robolectric.setupContentProvider(InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
    }

    /**
     * Installs the package in the host's package manager with a launcher activity, as an app the
     * user installed.
     */
    public static void installApp(PackageInfo packageInfo) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).installPackage(packageInfo);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageInfo.packageName;
        launcher.activityInfo.name = packageInfo.packageName + ".Main";
        launcher.activityInfo.applicationInfo = packageInfo.applicationInfo;
        shadowOf(packageManager).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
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
     * Runs the main looper until the condition holds or thirty seconds have passed.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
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
