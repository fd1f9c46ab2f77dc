/*
 * Worker that, when run, schedules NotificationWorkManager as unique periodic work every 12 hours,
 * only with a connected network. The work is named and tagged by that worker's class name. Because
 * of the KEEP policy, running this again while the periodic work exists leaves the current
 * schedule as it is, so repeated starts do not reset its timer.
 */
package com.lorsaria.smartbackuprestore.notification.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class NotificationWorkStart extends Worker {

    private PeriodicWorkRequest mPeriodicWorkRequest;

    public NotificationWorkStart(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // WorkManager raises any period below its 15-minute minimum to that minimum.
        int repeatIntervalHours = 12;

        mPeriodicWorkRequest = new PeriodicWorkRequest.Builder(NotificationWorkManager.class, repeatIntervalHours, TimeUnit.HOURS)
                .addTag(NotificationWorkManager.class.getName()).setConstraints(constraints).build();

        WorkManager.getInstance(getApplicationContext())
                .enqueueUniquePeriodicWork(NotificationWorkManager.class.getName(),
                        ExistingPeriodicWorkPolicy.KEEP, mPeriodicWorkRequest);

        return Result.success();
    }
}
