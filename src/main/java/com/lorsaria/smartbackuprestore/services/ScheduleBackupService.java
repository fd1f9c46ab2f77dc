/*
 * Long-running service that keeps one repeating alarm for each backup kind (SMS, contacts, call
 * logs) in step with the frequencies stored in AppPref. onCreate posts an ongoing notification,
 * which makes it a foreground service on Android O and later. It then registers its receivers and
 * schedules all three kinds. Later preference changes arrive as ACTION_SMS, ACTION_CONTACT or
 * ACTION_CALL_LOG broadcasts, and each one re-reads and reschedules only its own kind. Each alarm
 * is a broadcast PendingIntent to ScheduledBackupReceiver with its own request code, kept in a
 * field so it can be cancelled and rebuilt. onDestroy cancels every alarm and unregisters every
 * receiver.
 */
package com.lorsaria.smartbackuprestore.services;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.receiver.AppChangeBroadcastReceiver;
import com.lorsaria.smartbackuprestore.receiver.ScheduledBackupReceiver;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;

import java.util.Calendar;

public class ScheduleBackupService extends Service {
    private final String TAG = ScheduleBackupService.class.getName();

    /**
     * Fetched lazily by whichever method needs it first; setPendingIntentToAlarm has no null check
     * and relies on its caller having set it.
     */
    AlarmManager alarmManager;
    /**
     * One dynamically registered ScheduledBackupReceiver per kind; null means not registered, and
     * the unregister methods test for that before calling unregisterReceiver.
     */
    private BroadcastReceiver scheduledBackupReceiverSms, scheduledBackupReceiverContact, scheduledBackupReceiverCallLogs;
    /**
     * Request codes keep the three PendingIntents distinct, because intents to the same receiver
     * class differ only in extras, and PendingIntent matching ignores extras; two kinds sharing a
     * code would replace each other's alarm.
     */
    final int PENDING_INTENT_IS_SMS = 12121, PENDING_INTENT_IS_CONTACT = 13131, PENDING_INTENT_IS_CALL_LOGS = 14141;
    /**
     * Actions handled by mReceiver, each one rescheduling a single kind after its stored frequency
     * changes.
     */
    public static final String ACTION_TO_SERVICE_SMS = "ACTION_SMS";
    public static final String ACTION_TO_SERVICE_CONTACT = "ACTION_CONTACT";
    public static final String ACTION_TO_SERVICE_CALL_LOGS = "ACTION_CALL_LOG";
    /**
     * The current alarm PendingIntent for each kind, or null once it has been cancelled.
     */
    PendingIntent pendingIntentSMS, pendingIntentContact, pendingIntentCallLogs;
    private AppChangeBroadcastReceiver appChangeBroadcastReceiver;
    /**
     * A single fixed id, used for both startForeground and notify, so the same notification is
     * replaced rather than posted twice.
     */
    private int CUSTOM_NOTIFICATION_ID = 1991991991;

    @Override
    public void onCreate() {
        super.onCreate();

        showNotification(ScheduleBackupService.this);

        registerReceiver();

        registerPackageReceiver();

        // Every service creation, including a restart by the system, schedules or cancels all
        // three kinds from the stored preferences.
        initSchedulerMethods(AppPref.getInstance(getApplicationContext()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed;
        // recreation runs onCreate again and so rebuilds the alarms.
        return Service.START_STICKY;
    }

    /**
     * register receiver for changing backup schedules in future
     */
    private void registerReceiver() {

        IntentFilter intentFilter = new IntentFilter(ACTION_TO_SERVICE_SMS);
        intentFilter.addAction(ACTION_TO_SERVICE_CONTACT);
        intentFilter.addAction(ACTION_TO_SERVICE_CALL_LOGS);
        // mReceiver is a field initialised when the instance is constructed, before onCreate, so
        // it is already non-null here even though it is declared further down.
        registerReceiver(mReceiver, intentFilter);
    }

    private void registerPackageReceiver() {
        appChangeBroadcastReceiver = new AppChangeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Package add and remove broadcasts carry a package: data URI, so the filter needs the
        // package data scheme to match them.
        intentFilter.addAction("android.intent.action.INSTALL_PACKAGE");
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        registerReceiver(appChangeBroadcastReceiver, intentFilter);
    }

    // receiver for changing backup schedules in future
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Each action re-reads only its own kind's frequency from AppPref and then reschedules
            // or cancels that one alarm; unknown actions are ignored.
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case ACTION_TO_SERVICE_SMS:
                        scheduleSmsBackupReceiver(AppPref.getInstance(context));
                        break;
                    case ACTION_TO_SERVICE_CONTACT:
                        scheduleContactBackupReceiver(AppPref.getInstance(context));
                        break;
                    case ACTION_TO_SERVICE_CALL_LOGS:
                        scheduleCallLogsBackupReceiver(AppPref.getInstance(context));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * @param pref preference
     */
    private void initSchedulerMethods(AppPref pref) {
        // The three kinds are handled independently, so setting one to never leaves the other two
        // alarms in place.
        scheduleSmsBackupReceiver(pref);
        scheduleContactBackupReceiver(pref);
        scheduleCallLogsBackupReceiver(pref);
    }

    /**
     * register sms scheduler receiver
     *
     * @param pref preference
     */
    public void scheduleSmsBackupReceiver(AppPref pref) {
        checkAndSetScheduledBackupReceiver(StaticData.TYPE_SMS, pref.getSmsBackupFrequency());
    }

    /**
     * register contact scheduler receiver
     *
     * @param pref preference
     */
    public void scheduleContactBackupReceiver(AppPref pref) {
        checkAndSetScheduledBackupReceiver(StaticData.TYPE_CONTACT, pref.getContactBackupFrequency());
    }

    /**
     * register call logs scheduler receiver
     *
     * @param pref preference
     */
    public void scheduleCallLogsBackupReceiver(AppPref pref) {
        checkAndSetScheduledBackupReceiver(StaticData.TYPE_CALL_LOG, pref.getCallLogsBackupFrequency());
    }

    // pendingIntType: 1 = sms, 2 = contact, 3 = call logs; backupFrequency 0 = never
    private void checkAndSetScheduledBackupReceiver(int pendingIntType, int backupFrequency) {
        // BCKP_NEVER tears down the alarm and receiver for that kind; the five repeating
        // frequencies rebuild both; any other value changes nothing and leaves an existing alarm
        // running.
        switch (backupFrequency) {
            case StaticData.BCKP_NEVER:
                cancelExistingPendingIntent(pendingIntType);
                break;
            case StaticData.BCKP_EVERYDAY:
            case StaticData.BCKP_3_DAY:
            case StaticData.BCKP_EVERY_WEEK:
            case StaticData.BCKP_EVERY_15_DAYS:
            case StaticData.BCKP_EVERY_MONTH:
                setPendingIntentForScheduledBackup(pendingIntType, backupFrequency);
                break;
            default:
                break;
        }
    }

    private void cancelExistingPendingIntent(int pendingIntentType) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        // Type values other than the three kinds fall through with no effect.
        switch (pendingIntentType) {
            case StaticData.TYPE_SMS:
                cancelPendingIntentForSms(alarmManager);
                unregisterScheduledBackupReceiverForSms();
                break;
            case StaticData.TYPE_CONTACT:
                cancelPendingIntentForContact(alarmManager);
                unregisterScheduledBackupReceiverForContact();
                break;
            case StaticData.TYPE_CALL_LOG:
                cancelPendingIntentForCallLogs(alarmManager);
                unregisterScheduledBackupReceiverForCallLogs();
                break;
        }
    }

    // set the pending intent in alarm manager for diff kind of backup
    private void setPendingIntentForScheduledBackup(int pendingIntentType, int backupFrequency) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }

        // The kind travels in the "type" extra; extras do not affect PendingIntent identity, so
        // the request code is what separates the three alarms.
        Intent intent = new Intent(ScheduleBackupService.this, ScheduledBackupReceiver.class);
        intent.putExtra("type", pendingIntentType);

        switch (pendingIntentType) {
            case StaticData.TYPE_SMS:
                // Steps for each kind: drop the old receiver and register a fresh one, cancel the
                // previous alarm, then build a new PendingIntent with this kind's request code and
                // set it repeating.
                unregisterScheduledBackupReceiverForSms();
                registerScheduledBackupReceiverSms();
                cancelPendingIntentForSms(alarmManager);
                // From Android S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
                // passed there; older versions pass no flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntentSMS = PendingIntent.getBroadcast(ScheduleBackupService.this, PENDING_INTENT_IS_SMS, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntentSMS = PendingIntent.getBroadcast(ScheduleBackupService.this, PENDING_INTENT_IS_SMS, intent, 0);
                }
                setPendingIntentToAlarm(backupFrequency, pendingIntentSMS);
                break;
            case StaticData.TYPE_CONTACT:
                unregisterScheduledBackupReceiverForContact();
                registerScheduledBackupReceiverContact();
                cancelPendingIntentForContact(alarmManager);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntentContact = PendingIntent.getBroadcast(ScheduleBackupService.this, PENDING_INTENT_IS_CONTACT, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntentContact = PendingIntent.getBroadcast(ScheduleBackupService.this, PENDING_INTENT_IS_CONTACT, intent, 0);
                }
                setPendingIntentToAlarm(backupFrequency, pendingIntentContact);
                break;
            case StaticData.TYPE_CALL_LOG:
                unregisterScheduledBackupReceiverForCallLogs();
                registerScheduledBackupReceiverCallLogs();
                cancelPendingIntentForCallLogs(alarmManager);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntentCallLogs = PendingIntent.getBroadcast(ScheduleBackupService.this, PENDING_INTENT_IS_CALL_LOGS, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntentCallLogs = PendingIntent.getBroadcast(ScheduleBackupService.this, PENDING_INTENT_IS_CALL_LOGS, intent, 0);
                }
                setPendingIntentToAlarm(backupFrequency, pendingIntentCallLogs);
                break;
        }
    }

    // set the pending intent in alarm manager
    private void setPendingIntentToAlarm(int backupFrequency, PendingIntent pendingIntent) {
        Calendar triggerCalendar = getTodayAtBackupTime();
        Calendar nowCalendar = Calendar.getInstance();
        long triggerTimeInMillis = triggerCalendar.getTimeInMillis();
        long nowInMillis = nowCalendar.getTimeInMillis();
        // For example, BCKP_EVERY_WEEK gives 7, so the repeat interval is 7 × 86,400,000 =
        // 604,800,000 ms.
        int interval = createIntervalMultiplierInDaysFromBackupFrequency(backupFrequency);
        // The first trigger is today at 21:15 if that is still ahead, otherwise tomorrow at 21:15.
        // For example, at 20:00 it fires today and at 22:00 it fires tomorrow.
        // AlarmManager.INTERVAL_DAY is a long, which avoids int overflow: 30 days is 2,592,000,000
        // ms, which is above Integer.MAX_VALUE. RTC alarms do not wake the device.
        if (triggerTimeInMillis >= nowInMillis) {
            // From API 19 setRepeating delivery is inexact, so a backup can fire somewhat after
            // the trigger time.
            alarmManager.setRepeating(AlarmManager.RTC, triggerTimeInMillis, AlarmManager.INTERVAL_DAY * interval, pendingIntent);
        } else {
            // Calendar.add rolls over month and year ends, so 31 December moves to 1 January.
            triggerCalendar.add(Calendar.DATE, 1);
            triggerTimeInMillis = triggerCalendar.getTimeInMillis();
            alarmManager.setRepeating(AlarmManager.RTC, triggerTimeInMillis, interval * AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    // returns a calendar for today at 21:15:00
    private Calendar getTodayAtBackupTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 15);
        // Milliseconds keep their current value, so the trigger can be up to 999 ms past 21:15:00.
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    @Override
    public void onDestroy() {
        // Alarms are cancelled before receivers are unregistered; once the service stops, no
        // scheduled backup fires until it is started again.
        cancelAllPendingIntent();
        unregisterAllReceivers();
        if (appChangeBroadcastReceiver != null) {
            unregisterReceiver(appChangeBroadcastReceiver);
        }

        // mReceiver is assigned at construction and never cleared, so this always unregisters the
        // receiver registered in onCreate.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    private void cancelAllPendingIntent() {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        cancelPendingIntentForSms(alarmManager);
        cancelPendingIntentForContact(alarmManager);
        cancelPendingIntentForCallLogs(alarmManager);
    }

    private void cancelPendingIntentForSms(AlarmManager alarmManager){
        // With no PendingIntent held, for example after the service was recreated, one is rebuilt
        // from the same request code and target class; PendingIntent matching compares these, so
        // the rebuilt one reaches an alarm set earlier.
        if (pendingIntentSMS == null) {
            Intent intent = new Intent(ScheduleBackupService.this, ScheduledBackupReceiver.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntentSMS = PendingIntent.getBroadcast(ScheduleBackupService.this, PENDING_INTENT_IS_SMS, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntentSMS = PendingIntent.getBroadcast(ScheduleBackupService.this, PENDING_INTENT_IS_SMS, intent, 0);
            }
        }
        // cancel the pending intent and its alarm
        if (pendingIntentSMS != null) {
            pendingIntentSMS.cancel();
            alarmManager.cancel(pendingIntentSMS);
            // Clearing the field makes the next schedule or cancel build a new PendingIntent
            // instead of reusing a cancelled one.
            pendingIntentSMS = null;
        }
    }

    /**
     * Same steps as the SMS method, using the contact request code and field.
     */
    private void cancelPendingIntentForContact(AlarmManager alarmManager){
        if (pendingIntentContact == null) {
            Intent intent = new Intent(ScheduleBackupService.this, ScheduledBackupReceiver.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntentContact = PendingIntent.getBroadcast(ScheduleBackupService.this, PENDING_INTENT_IS_CONTACT, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntentContact = PendingIntent.getBroadcast(ScheduleBackupService.this, PENDING_INTENT_IS_CONTACT, intent, 0);
            }
        }
        // cancel the pending intent and its alarm
        if (pendingIntentContact != null) {
            pendingIntentContact.cancel();
            alarmManager.cancel(pendingIntentContact);

            pendingIntentContact = null;
        }
    }

    /**
     * Same steps as the SMS method, using the call-log request code and field.
     */
    private void cancelPendingIntentForCallLogs(AlarmManager alarmManager){
        if (pendingIntentCallLogs == null) {
            Intent intent = new Intent(ScheduleBackupService.this, ScheduledBackupReceiver.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntentCallLogs = PendingIntent.getBroadcast(ScheduleBackupService.this, PENDING_INTENT_IS_CALL_LOGS, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntentCallLogs = PendingIntent.getBroadcast(ScheduleBackupService.this, PENDING_INTENT_IS_CALL_LOGS, intent, 0);
            }
        }
        // cancel the pending intent and its alarm
        if (pendingIntentCallLogs != null) {
            pendingIntentCallLogs.cancel();
            alarmManager.cancel(pendingIntentCallLogs);

            pendingIntentCallLogs = null;
        }
    }

    private void unregisterAllReceivers() {
        unregisterScheduledBackupReceiverForSms();
        unregisterScheduledBackupReceiverForContact();
        unregisterScheduledBackupReceiverForCallLogs();
    }

    private void registerScheduledBackupReceiverSms() {
        // A new receiver instance is created on each call and overwrites the field, so callers
        // unregister the previous one first or it could no longer be unregistered.
        scheduledBackupReceiverSms = new ScheduledBackupReceiver();
        IntentFilter intentFilter = new IntentFilter();
        registerReceiver(scheduledBackupReceiverSms, intentFilter);
    }

    private void registerScheduledBackupReceiverContact() {
        scheduledBackupReceiverContact = new ScheduledBackupReceiver();
        IntentFilter intentFilter = new IntentFilter();
        registerReceiver(scheduledBackupReceiverContact, intentFilter);
    }

    private void registerScheduledBackupReceiverCallLogs() {
        scheduledBackupReceiverCallLogs = new ScheduledBackupReceiver();
        IntentFilter intentFilter = new IntentFilter();
        registerReceiver(scheduledBackupReceiverCallLogs, intentFilter);
    }

    private void unregisterScheduledBackupReceiverForSms() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // null check and the reset to null make repeated calls harmless.
        if (scheduledBackupReceiverSms != null) {
            unregisterReceiver(scheduledBackupReceiverSms);
            scheduledBackupReceiverSms = null;
        }
    }

    private void unregisterScheduledBackupReceiverForContact() {
        if (scheduledBackupReceiverContact != null) {
            unregisterReceiver(scheduledBackupReceiverContact);
            scheduledBackupReceiverContact = null;
        }
    }

    private void unregisterScheduledBackupReceiverForCallLogs() {
        if (scheduledBackupReceiverCallLogs != null) {
            unregisterReceiver(scheduledBackupReceiverCallLogs);
            scheduledBackupReceiverCallLogs = null;
        }
    }

    public void showNotification(Context context) {
        // The channel id is the package name with "FOREGROUND" appended, and the builder below
        // posts to that same channel.
        String id = context.getPackageName().concat("FOREGROUND");
        Intent intent = StaticUtils.createPendingIntent(context);
        String title = context.getResources().getString(R.string.app_name);
        String message = context.getResources().getString(R.string.smart_backup_and_restore_is_running);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // If the notification manager is null, we cannot post a notification, so return early
        if (notificationManager == null) {
            return;
        }
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android S and later require an explicit mutability flag, and FLAG_MUTABLE is used
            // there; older versions use FLAG_UPDATE_CURRENT, which refreshes the extras of an
            // existing PendingIntent with request code 0.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        int color = ContextCompat.getColor(context, R.color.colorPrimary);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not duplicate it, so running this on
            // each onCreate is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(
                    id,
                    context.getString(R.string.scheduled_notification),
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            // Configure the notification channel.
            notificationChannel.setDescription(context.getString(R.string.scheduled_notification));

            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.BLUE);

            notificationChannel.setShowBadge(true);

            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0});

            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);

        builder.setContentTitle(title);

        builder.setContentText(message);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setAutoCancel(true);

        builder.setColor(color);
        builder.setContentIntent(pendingIntent);
        // Ongoing keeps the user from swiping the notification away while the service runs.
        builder.setOngoing(true);

        // On Android O and later this binds the notification to the service as a foreground
        // service; below O it is only posted and the service runs as an ordinary background
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(CUSTOM_NOTIFICATION_ID, builder.build());
        } else {
            notificationManager.notify(CUSTOM_NOTIFICATION_ID, builder.build());
        }
    }

    // backup frequency 0..5 mapped to interval in days
    private int createIntervalMultiplierInDaysFromBackupFrequency(int backupFrequency) {
        // Frequencies not listed also give 0, but only the five repeating frequencies reach this
        // method through setPendingIntentToAlarm, so the interval used for an alarm is at least 1
        // day.
        int interval = 0;
        switch (backupFrequency) {
            case StaticData.BCKP_NEVER:
                interval = 0;
                break;
            case StaticData.BCKP_EVERYDAY:
                interval = 1;
                break;
            case StaticData.BCKP_3_DAY:
                interval = 3;
                break;
            case StaticData.BCKP_EVERY_WEEK:
                interval = 7;
                break;
            case StaticData.BCKP_EVERY_15_DAYS:
                interval = 15;
                break;
            case StaticData.BCKP_EVERY_MONTH:
                interval = 30;
                break;
        }
        return interval;
    }
}
