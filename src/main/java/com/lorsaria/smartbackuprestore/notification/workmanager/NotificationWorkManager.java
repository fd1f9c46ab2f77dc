/*
 * Worker, scheduled periodically by NotificationWorkStart, that posts a notification with the app
 * name as title and a fixed description string. Tapping it uses the intent from
 * StaticUtils.createPendingIntent. The channel id comes from the package name, and the
 * notification id comes from BaseApplication. When the stored REMOVE_ADS_KEY value is true,
 * nothing is posted. Success is returned in both cases, so WorkManager never retries this run.
 */
package com.lorsaria.smartbackuprestore.notification.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.application.BaseApplication;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;

public class NotificationWorkManager extends Worker {

    Context context;
    String channelId = null;

    public NotificationWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        context = getApplicationContext();
        channelId = context.getPackageName().concat("ANDROID");

        Intent intent = StaticUtils.createPendingIntent(context);
        String title = context.getResources().getString(R.string.app_name);
        String description = context.getResources().getString(R.string.notification_description);

        AppPref appPref = AppPref.getInstance(context);
        boolean isAdsShown = appPref.getValue("REMOVE_ADS_KEY", false);
        if (!isAdsShown) {
            // The cast needs the application object to be BaseApplication; any other class makes
            // it throw ClassCastException.
            StaticUtils.showNotification(context, channelId, ((BaseApplication) getApplicationContext()).getUniqueNotificationId(), title, description, intent);
        }
        return Result.success();
    }
}
