/*
 * Drives the app's notification paths in Robolectric and checks what the shadowed
 * NotificationManager holds afterwards. The first test hands a built push message straight to
 * FCMIntentService. The second gives the device a validated network, builds MainActivity, advances
 * the main looper by a day, then waits through Host.idleUntil for WorkManager's worker to post.
 * The third starts SplashActivity offline and sends connectivity broadcasts to its receiver. All
 * three read the app and notificationManager fields that setUp fills, and they take notifications
 * by index 0, so each expects to start with none posted.
 */
package com.lorsaria.smartbackuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.lorsaria.smartbackuprestore.activities.MainActivity;
import com.lorsaria.smartbackuprestore.activities.SplashActivity;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.notification.push.service.FCMIntentService;
import com.lorsaria.smartbackuprestore.notification.receiver.ConnectionReceiver;
import com.lorsaria.smartbackuprestore.notification.workmanager.NotificationWorkStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

/**
 * Push messages, the reminder that WorkManager schedules from the home screen, and the one that
 * waits for the network. WorkManager's own classes read the host's clock, so that its delays pass
 * as the looper runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work")
public class NotificationsTest {

    /**
     * The Robolectric application, fetched again before each test. It is the context for system
     * services, preferences and intents.
     */
    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // getSystemService returns Object, so the cast is needed; shadowOf on this manager then
        // lists every notification posted through it.
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushedMessageBecomesANotificationThatOpensTheSplash() {
        // create() runs the service's onCreate, so onMessageReceived is called on a service that
        // has been set up.
        FCMIntentService service = Robolectric.buildService(FCMIntentService.class).create().get();
        service.onMessageReceived(pushedMessage("Backup tips", "Back up before you update."));

        // Index 0 is the push just handled; the count check further down depends on it being the
        // only one posted.
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Backup tips", shadowOf(notification).getContentTitle().toString());
        assertEquals("Back up before you update.", shadowOf(notification).getContentText().toString());
        // The shadow of the PendingIntent returns the Intent saved in it. Its component must name
        // SplashActivity, so tapping the notification opens the splash.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Ad-free users get no pushed notifications.
        AppPref.getInstance(app).setValue("REMOVE_ADS_KEY", true);
        // The same service instance is reused, so the stored preference is the only difference
        // between the two messages.
        service.onMessageReceived(pushedMessage("Sale", "Half price."));
        // The count stays at 1: the first notification remains and the sale message adds nothing.
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
    }

    @Test
    public void homeScreenSchedulesTheReminderThatWorkManagerPosts() throws Exception {
        // The device's network is connected and validated, as the reminder's constraint asks.
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the network that getActiveNetwork reports, so a
        // capability check on the active network sees INTERNET and VALIDATED.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), capabilities);
        Host.server();
        Host.startApp();
        // The key is stored as true before MainActivity is built, so the home screen starts with
        // it already set.
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);

        // A home screen recreated, as on rotation, keeps the pending request and adds none.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().recreate();
        // WorkManager answers this after it has stored and scheduled the request.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(NotificationWorkStart.class.getName()).get().size());
        // Scheduling alone posts nothing; the reminder waits for its delay.
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        // The first run waits for the next reminder hour, at most a day.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));

        // WorkManager runs the worker on its own executor, so the test polls through
        // Host.idleUntil, and assertTrue fails the test if the condition never became true.
        assertTrue(Host.idleUntil(() -> !shadowOf(notificationManager).getAllNotifications().isEmpty()));
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        // The expected text comes from the notification_description resource, so any change to the
        // worker's text shows up here.
        assertEquals(app.getString(R.string.notification_description), shadowOf(notification).getContentText().toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void offlineStartPostsTheReminderOnceTheNetworkIsBack() {
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the app see no connection when the splash starts.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        // setup() takes the splash through create, start and resume while offline, before any
        // broadcast is sent.
        Robolectric.buildActivity(SplashActivity.class).setup();

        // Still offline: nothing is posted and the receiver keeps listening.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle() delivers the broadcast queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        assertTrue(hasConnectionReceiver());

        // Arguments: detailed state CONNECTED, type Wi-Fi, subtype 0, available true, state
        // CONNECTED.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
        // Exactly one notification: the reminder is posted once, when the network comes back.
        assertEquals(1, notifications.size());
        assertEquals(app.getString(R.string.notification_description), shadowOf(notifications.get(0)).getContentText().toString());
        // The receiver is gone after posting, so a later connectivity change finds nothing
        // listening.
        assertFalse(hasConnectionReceiver());
    }

    /**
     * Scans all receivers registered on the application for a ConnectionReceiver instance,
     * whatever filter it was registered with.
     */
    private boolean hasConnectionReceiver() {
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(wrapper -> wrapper.broadcastReceiver instanceof ConnectionReceiver);
    }

    /**
     * Builds the bundle in the key form of a Firebase notification payload, so the service reads
     * the title and body from it as it would from a delivered push.
     */
    private static RemoteMessage pushedMessage(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        return new RemoteMessage(bundle);
    }
}
