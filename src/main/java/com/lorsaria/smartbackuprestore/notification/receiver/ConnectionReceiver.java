/*
 * Posts one notification when a broadcast arrives while the application reports a network
 * connection, then unregisters itself. If no network is reported, nothing is posted and the
 * receiver stays registered for the next broadcast.
 */
package com.lorsaria.smartbackuprestore.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.application.BaseApplication;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;

public class ConnectionReceiver extends BroadcastReceiver {


    /**
     * Stays null until the first broadcast that finds a network.
     */
    String channelId = null;
    Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {

        this.context = context;

        // Show the notification once the network is back, then stop listening.
        if (((BaseApplication) context.getApplicationContext()).isNetworkAvailable()) {

            // No separator is added, e.g. "com.lorsaria.smartbackuprestoreANDROID".
            channelId = context.getPackageName().concat("ANDROID");
            Intent notifyIntent = StaticUtils.createPendingIntent(context);
            String notificationTitle = context.getResources().getString(R.string.app_name);
            String notificationMessage = context.getResources().getString(R.string.notification_description);
            // A fresh id is requested on each call, so repeated posts do not replace one another
            // by id.
            StaticUtils.showNotification(context, channelId, ((BaseApplication) context.getApplicationContext()).getUniqueNotificationId(), notificationTitle, notificationMessage, notifyIntent);
            // The receiver must have been registered on the application context; unregistering
            // from any other context, or a second time, throws IllegalArgumentException.
            context.getApplicationContext().unregisterReceiver(this);

        }
    }

}
