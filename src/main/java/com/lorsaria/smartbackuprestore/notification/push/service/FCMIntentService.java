/*
 * Firebase messaging service. onMessageReceived sets a time-based notification id and a
 * package-based channel id in fields, then hands the message to sendOtherNotification. That method
 * reads the notification title and body and picks a splash-screen intent when BaseApplication's
 * background flag is set, or an empty intent otherwise. It posts through
 * StaticUtils.showNotification unless the stored REMOVE_ADS_KEY value is true. The fields must be
 * set before sendOtherNotification reads them.
 */
package com.lorsaria.smartbackuprestore.notification.push.service;

import android.content.Intent;

import com.lorsaria.smartbackuprestore.activities.SplashActivity;
import com.lorsaria.smartbackuprestore.application.BaseApplication;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Random;

/**
 * Shows incoming push messages as notifications.
 */
public class FCMIntentService extends FirebaseMessagingService {

    public long id;
    public int notificationId = 0;
    String action = "";
    String channelId = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (null == remoteMessage) {
            return;
        }
        // The PUSH suffix keeps this channel separate from the one the periodic worker builds with
        // the ANDROID suffix.
        channelId = getPackageName().concat("PUSH");

        try {
            // Epoch seconds reduced modulo Integer.MAX_VALUE, so the int cast keeps a non-negative
            // value; for example, 3,000,500 ms gives id 3,000. Two messages in the same second
            // share an id.
            notificationId = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            notificationId = (10 + new Random().nextInt(9000 - 1));
        }

        sendOtherNotification(remoteMessage);


    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }


    /**
     * Shows the message's notification payload, opening the splash screen when the app is in the background.
     */
    private void sendOtherNotification(RemoteMessage remoteMessage) {

        if (remoteMessage.getNotification() == null) {
            return;
        }
        String messageTitle = remoteMessage.getNotification().getTitle();
        String messageBody = remoteMessage.getNotification().getBody();

        // Starts as true, so if reading the flag throws, the notification still opens the splash
        // screen.
        boolean isAppBg = true;
        try {
            isAppBg = BaseApplication.isAppWentToBg;
        } catch (ExceptionInInitializerError | Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }

        Intent notifyIntent = null;

        if (isAppBg) {
            notifyIntent = new Intent(getApplicationContext(), SplashActivity.class);

        }
        if (notifyIntent == null) {
            notifyIntent = new Intent();
        }

        AppPref appPref = AppPref.getInstance(FCMIntentService.this);
        boolean isAdsShown = appPref.getValue("REMOVE_ADS_KEY", false);
        if (!isAdsShown) {
            StaticUtils.showNotification(this, channelId, notificationId, messageTitle, messageBody, notifyIntent);
        }
    }


}
