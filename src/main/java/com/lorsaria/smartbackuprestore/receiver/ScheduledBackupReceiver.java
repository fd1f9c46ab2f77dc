/*
 * Runs one scheduled backup, either SMS to CSV, contacts to VCF, or the call log to CSV, picked by
 * the int "type" extra of the broadcast. Each of the three pipelines first checks the runtime
 * permission, then asks FileUtils for a backup file that must already exist, writes the data, and
 * reports success as a boolean. Only on success does it post a notification, if the AppPref notify
 * flag is set, and then prune old scheduled files in that type's folder down to the user's limit.
 * All work runs synchronously inside onReceive, and AppPref supplies the notify flag, backup root
 * path and file limit.
 */
package com.lorsaria.smartbackuprestore.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.activities.SplashActivity;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.PermissionUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.lorsaria.smartbackuprestore.utils.logger.CustomLog;
import com.lorsaria.smartbackuprestore.utils.view.ContactUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * <p>BroadcastReceiver to take and save a scheduled sms, contact or call log backup,
 * chosen by the "type" extra of the received intent.</p>
 *
 */
public class ScheduledBackupReceiver extends BroadcastReceiver {
    private static final String TAG = ScheduledBackupReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the "type" extra, or with a value matching none of the three cases, is
        // ignored and nothing is written.
        if (intent.hasExtra("type")) {
            switch (intent.getIntExtra("type", -1)) {
                case StaticData.TYPE_SMS:
                    CustomLog.error(TAG, "SMS");
                    createSmsBackup(context, AppPref.getInstance(context));
                    break;
                case StaticData.TYPE_CONTACT:
                    CustomLog.error(TAG, "Contact");
                    createContactBackup(context, AppPref.getInstance(context));
                    break;
                case StaticData.TYPE_CALL_LOG:
                    CustomLog.error(TAG, "Call Log");
                    createCallLogBackup(context, AppPref.getInstance(context));
                    break;
            }
        }

    }

    /**
     * Private method to create sms backup approved by user for the schedule
     *
     * @param context Context object
     */
    private void createSmsBackup(final Context context, final AppPref appPref) {
        // Notifying and pruning both wait for a successful backup, so a failed run never deletes
        // older backups. Pruning runs after the new file is written, so that file counts toward
        // the limit when its name ends in the scheduled suffix.
        boolean isBackupDone = takeSmsBackup(context, appPref);
        if (isBackupDone) {
            if (appPref.isScheduledBackupNotify()) {
                fireNotificationAfterBackup(context, StaticData.TYPE_SMS);
            }
            checkAndDeleteBackupFiles(appPref, StaticData.TYPE_SMS);
        }
    }

    /**
     * Private method to create contact backup approved by user for the schedule
     *
     * @param context Context object
     */
    private void createContactBackup(Context context, final AppPref appPref) {
        boolean isBackupDone = takeContactBackup(context, appPref);
        if (isBackupDone) {
            if (appPref.isScheduledBackupNotify()) {
                fireNotificationAfterBackup(context, StaticData.TYPE_CONTACT);
            }
            checkAndDeleteBackupFiles(appPref, StaticData.TYPE_CONTACT);
        }
    }

    /**
     * Private method to create call log backup approved by user for the schedule
     *
     * @param context Context object
     */
    private void createCallLogBackup(Context context, final AppPref appPref) {

        boolean isBackupDone = takeCallLogBackup(context, appPref);
        if (isBackupDone) {
            if (appPref.isScheduledBackupNotify()) {
                fireNotificationAfterBackup(context, StaticData.TYPE_CALL_LOG);
            }
            checkAndDeleteBackupFiles(appPref, StaticData.TYPE_CALL_LOG);
        }
    }

    /**
     * Private method to take scheduled sms backup
     *
     * @param context Context object
     */
    private boolean takeSmsBackup(final Context context, final AppPref appPref) {
        // Returns true only when the whole write completes without an exception and the writer
        // closes. Any exception is caught below, which leaves the result false.
        boolean isCreated = false;
        if (PermissionUtils.hasPermissionToTakeSmsBackup(context)) {
            FileWriter writer = null;
            Cursor c = null;
            try {

                // The true argument is the same isScheduled flag passed for contact backups. The
                // writer is only opened on a file FileUtils has already created.
                File backUpFileName = FileUtils.createFileForSmsBackup(appPref, true);
                if (backUpFileName == null) {
                    return false;
                }
                // Returning here still runs the finally block, where the cursor and writer are
                // both still null.
                if (!backUpFileName.exists()) {
                    return false;
                }

                writer = new FileWriter(backUpFileName);

                // Each row is read by looking up these names by position, so the order of this
                // array fixes the order of the written fields.
                String[] smsTableCol = {"_id", "thread_id", "address", "person", "date", "body", "type"};

                Uri uri = Uri.parse("content://sms");

                c = context.getContentResolver().query(uri, smsTableCol, null, null, null);

                // A null cursor or an empty SMS table skips the loop but still reaches the flush
                // and close, leaving an empty file and returning true.
                if (c != null) {
                    if (c.getCount() > 0) {
                        while (c.moveToNext()) {

                            String sms_id = c.getString(c.getColumnIndex(smsTableCol[0]));
                            String sms_thread_id = c.getString(c.getColumnIndex(smsTableCol[1]));
                            String sms_address = c.getString(c.getColumnIndex(smsTableCol[2]));
                            String sms_contact_name = c.getString(c.getColumnIndex(smsTableCol[3]));
                            String sms_date = c.getString(c.getColumnIndex(smsTableCol[4]));
                            String sms_body = c.getString(c.getColumnIndex(smsTableCol[5]));
                            String sms_type = c.getString(c.getColumnIndex(smsTableCol[6]));

                            // A draft may have no address or body; those are written empty.
                            if (sms_body == null) {
                                sms_body = "";
                            }
                            if (sms_address == null) {
                                sms_address = "";
                            }
                            // Commas, semicolons and newlines are swapped for marker sequences so
                            // each message stays on one line with seven comma-separated fields.
                            // For example, a body of Hi, "ok"; then a newline, then bye, becomes
                            // Hi&&& ~ok~@@@$$$bye after this step and the quote swap below. Only
                            // the address also has its commas replaced.
                            sms_body = sms_body.replace(",", "&&&");
                            sms_address = sms_address.replace(",", "&&&");
                            sms_body = sms_body.replace(";", "@@@");
                            sms_body = sms_body.replace("\n", "$$$");


                            // Rows are written as id, thread_id, address, person, date, body,
                            // type. Writer.append of a null value writes the text "null", which is
                            // how an SMS with no person shows up.
                            writer.append(sms_id);
                            writer.append(",");
                            writer.append(sms_thread_id);
                            writer.append(",");
                            writer.append(sms_address);
                            writer.append(",");
                            writer.append(sms_contact_name);
                            writer.append(",");
                            writer.append(sms_date);
                            writer.append(",");


                            // Double quotes are replaced only in the body, after the earlier
                            // fields of the row have already been written.
                            sms_body = sms_body.replace('"', '~');

                            writer.append(sms_body);
                            writer.append(",");
                            writer.append(sms_type);

                            writer.append('\n');
                        }
                        try {
                            c.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The flag is set only after the flush and close succeed, so an IOException while
                // writing leaves the method returning false.
                writer.flush();
                writer.close();
                isCreated = true;
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IOException i_o) {

                i_o.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                // Also closes the cursor of an empty SMS table and both after a failed write.
                if (c != null) {
                    c.close();
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isCreated;
    }

    /**
     * Private method to take scheduled contact backup
     *
     * @param context Context object
     */
    private boolean takeContactBackup(Context context, final AppPref appPref) {
        // The result is whatever ContactUtils.exportToVcfFile returns. A missing permission, a
        // null or non-existent file, or any exception leaves it false.
        boolean isBackupDone = false;
        if (PermissionUtils.hasPermissionToTakeContactBackup(context)) {
            try {
                File backUpFileName = FileUtils.createFileForContactBackup(appPref, true /*isScheduled*/);
                if (backUpFileName != null && backUpFileName.exists()) {
                    isBackupDone = ContactUtils.exportToVcfFile(context, backUpFileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isBackupDone;
    }

    /**
     * Writes one CSV row per call, newest first, and returns true only when every row is written
     * and the writer closes without an exception.
     */
    private boolean takeCallLogBackup(Context context, AppPref appPref) throws SecurityException {
        boolean isCreated = false;

        if (PermissionUtils.hasPermissionToTakeCallLogBackup(context)) {
            String sortOrder = CallLog.Calls.DATE + " DESC";
            // A null projection asks for all columns, and the indices needed are then looked up by
            // name once before the loop.
            Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, sortOrder);
            if (cursor != null) {
                FileWriter writer = null;
                try {
                    File backupFileName = FileUtils.createFileForCallLogsBackup(appPref, true);
                    // These early returns still pass through the finally block, which closes the
                    // cursor.
                    if (backupFileName == null) {
                        return false;
                    }
                    if (!backupFileName.exists()) {
                        return false;
                    }
                    writer = new FileWriter(backupFileName);


                    int number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                    int type = cursor.getColumnIndex(CallLog.Calls.TYPE);
                    int date = cursor.getColumnIndex(CallLog.Calls.DATE);
                    int duration = cursor.getColumnIndex(CallLog.Calls.DURATION);
                    int id = cursor.getColumnIndex(CallLog.Calls._ID);
                    int name = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);

                    // Below API M this stays -1, and the image field is written as "null".
                    int photoUrl = -1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        photoUrl = cursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI);
                    }

                    while (cursor.moveToNext()) {
                        String callType = cursor.getString(type);
                        String phoneNumberCall = cursor.getString(number);
                        String callLogId = cursor.getString(id);
                        String personName = cursor.getString(name);

                        String callDayTime = cursor.getString(date);

                        String durationSec = cursor.getString(duration);
                        // When the photo column was not looked up, the value stays null and is
                        // later written as "null".
                        String callerImageUri = photoUrl < 0 ? null : cursor.getString(photoUrl);

                        String dir = null;
                        // A type that is not numeric throws NumberFormatException, which the
                        // generic catch handles, so the method returns false. A numeric type other
                        // than outgoing, incoming or missed leaves dir null, written as "null".
                        int dircode = Integer.parseInt(callType);
                        switch (dircode) {
                            case CallLog.Calls.OUTGOING_TYPE:
                                dir = context.getString(R.string.dialledCall);
                                break;

                            case CallLog.Calls.INCOMING_TYPE:
                                dir = context.getString(R.string.ReceivedCall);
                                break;

                            case CallLog.Calls.MISSED_TYPE:
                                dir = context.getString(R.string.missedCall);
                                break;
                        }
                        // A name holding a comma is quoted, with its quotes doubled, so the CSV
                        // readers keep it in one column.
                        if (personName != null && personName.contains(",")) {
                            personName = "\"" + personName.replace("\"", "\"\"") + "\"";
                        }
                        // Rows are written as id, name, number, direction, image URI, date,
                        // duration. Unlike the SMS writer, nothing here escapes commas in the
                        // number or other fields.
                        writer.append(callLogId);
                        writer.append(",");
                        writer.append(personName);
                        writer.append(",");

                        writer.append(phoneNumberCall);
                        writer.append(",");
                        writer.append(dir);
                        writer.append(",");
                        writer.append(callerImageUri);

                        writer.append(",");
                        writer.append(callDayTime);
                        writer.append(",");
                        writer.append(durationSec);

                        writer.append('\n');
                    }
                    writer.flush();
                    writer.close();
                    // The cursor and the writer are closed in the finally block whether or not
                    // the write succeeded.
                    isCreated = true;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IOException i_o) {

                    i_o.printStackTrace();
                } catch (Exception e) {

                    e.printStackTrace();
                } finally {
                    // The cursor is closed first, so if closing it throws, the writer close below
                    // is skipped within this block.
                    try {
                        cursor.close();
                        if (writer != null) {
                            writer.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isCreated;
    }

    /**
     * Shows a notification with sound after backup for user.
     *
     * @param context The application context.
     */
    private void fireNotificationAfterBackup(Context context, int backUpType) {

        // The id comes from the random range 10 to 9008, so two notifications can share an id and
        // the later one replaces the earlier.
        long notificationId = getUniqueNotificationId();
        Intent intent = createPendingIntent(context);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int requestID = getUniqueRequestCodeForNotification();


        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there. Older versions use FLAG_ONE_SHOT, which lets the intent be sent only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        String appName = context.getResources().getString(R.string.app_name);
        String smallText = "";

        // An unknown type leaves smallText empty, so the formatted text gets an empty string in
        // its placeholder.
        switch (backUpType) {
            case StaticData.TYPE_SMS:
                smallText = "SMSs";
                break;
            case StaticData.TYPE_CONTACT:
                smallText = "Contacts";
                break;
            case StaticData.TYPE_CALL_LOG:
                smallText = "Call logs";
                break;
        }

        // The backup label is substituted into the notification_description_after_backup string,
        // which is used as both the collapsed and the expanded text.
        String contentTitle = String.format(context.getResources().getString(R.string.notification_description_after_backup), smallText);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder mBuilder;


        int color = ContextCompat.getColor(context, R.color.colorPrimary);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String NOTIFICATION_CHANNEL_ID = "my_channel_id_01";
        // Android 8 and later need a channel before a notification can show. Creating a channel
        // whose id already exists keeps that channel's importance and vibration settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            notificationChannel.setDescription(context.getString(R.string.app_name));

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);

            if (nm != null) {
                nm.createNotificationChannel(notificationChannel);
            }
        }

        // NotificationCompat ignores the channel id on versions before Android 8, so the same
        // builder serves every version.
        mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

        mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(contentTitle));

        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setContentTitle(appName)
                .setContentText(contentTitle);

        mBuilder.setAutoCancel(true);
        mBuilder.setSound(alarmSound);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setColor(color);
        mBuilder.setContentIntent(pendingIntent);

        // The long id is cast to int, which is lossless because its range tops out at 9008.
        if (mNotificationManager != null) {
            mNotificationManager.notify((int) notificationId, mBuilder.build());
        }
    }

    /**
     * @return returns unique id for a notification
     */
    private long getUniqueNotificationId() {
        Random rand = new Random();
        // nextInt(8999) gives 0 to 8998, and adding 10 gives the range 10 to 9008.
        return rand.nextInt(9000 - 1) + 10;
    }

    /**
     * @return returns unique id for request code
     */
    private int getUniqueRequestCodeForNotification() {
        Random rand = new Random();
        // This uses the same range as the notification id but a separate draw, so the request code
        // and the notification id can differ.
        return rand.nextInt(9000 - 1) + 10;
    }

    /**
     * @return returns intent of type started from notification to start Splash activity
     */
    private Intent createPendingIntent(Context context) {
        // The notification starts from a non-activity context, so FLAG_ACTIVITY_NEW_TASK is
        // required. CLEAR_TASK makes SplashActivity the only activity in that task.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StaticData.LAUNCHED_FROM_NOTIF, true);
        return intent;
    }

    /**
     * Private method to check if max number of backups are crossed and
     * accordingly remove the older one.
     */
    private void checkAndDeleteBackupFiles(final AppPref appPref, final int type) {
        // A limit of 0 turns pruning off entirely, and other values are passed on unchanged.
        int maxBackupFileLimit = appPref.getMaxBackupFileValue();

        if (maxBackupFileLimit != 0) {
            File folder;
            switch (type) {
                case StaticData.TYPE_SMS:
                    folder = new File(appPref.getBackupPath(), FileUtils.FOLDER_SMS);
                    deleteBackupFiles(maxBackupFileLimit, folder);
                    break;
                case StaticData.TYPE_CONTACT:
                    folder = new File(appPref.getBackupPath(), FileUtils.FOLDER_CONTACT);
                    deleteBackupFiles(maxBackupFileLimit, folder);
                    break;

                case StaticData.TYPE_CALL_LOG:
                    folder = new File(appPref.getBackupPath(), FileUtils.FOLDER_CALL_LOG);
                    deleteBackupFiles(maxBackupFileLimit, folder);
                    break;

            }

        }
    }

    /**
     * Method to delete older backup files in the folder provided as per
     * maximum backup limit set by user in preference.
     *
     * @param maximumBackupFileLimit maximum limit of backup files set by user in preference
     * @param folder                 Folder to delete backup files
     */
    private void deleteBackupFiles(int maximumBackupFileLimit, File folder) {
        if (folder != null && folder.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read, and the
            // null check then skips pruning.
            File listFiles[] = folder.listFiles();
            if (listFiles != null && listFiles.length > maximumBackupFileLimit) {
                // Only files whose names end in "_SB.csv" or "_SB.vcf" are counted and deleted. The length
                // check above counts every file in the folder, so it only skips folders that are
                // too small.
                List<File> listOfFiles = getListOfScheduledBackupFiles(listFiles);
                // Example: with a limit of 3 and five scheduled files, the list is sorted oldest
                // first, fileAboveLimit is 2, and the two oldest files are deleted.
                if (listOfFiles.size() > maximumBackupFileLimit) {
                    sortFileListInAscendingOrder(listOfFiles);
                    int fileAboveLimit = listOfFiles.size() - maximumBackupFileLimit;
                    for (int i = 0; i < fileAboveLimit; i++) {
                        if (listOfFiles.get(i) != null
                                && listOfFiles.get(i).exists()) {

                            // The result of delete is not checked, so a file that cannot be
                            // removed stays and the loop goes on.
                            listOfFiles.get(i).delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to sort list of file in ascending order (oldest first) according to last modified date
     *
     * @param list list of file to sort
     */
    private void sortFileListInAscendingOrder(List<File> list) {
        // Files are compared by lastModified, so the oldest come first and equal timestamps keep
        // no defined order between them.
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                if (file1.lastModified() > file2.lastModified()) {
                    return 1;
                } else if (file1.lastModified() < file2.lastModified()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Private method to get list of scheduled backup files
     *
     * @param listFiles list of files from backup directory
     * @return List of scheduled backup files
     */
    private List<File> getListOfScheduledBackupFiles(File listFiles[]) {
        List<File> listOfTempFiles = new ArrayList<>();
        if (listFiles != null) {
            for (File file : listFiles) {
                // Both suffixes are accepted in any of the three folders, and files without either
                // suffix are never counted or deleted.
                if (file.getName().endsWith("_SB" + ".csv") || file.getName().endsWith("_SB" + ".vcf")) {
                    listOfTempFiles.add(file);
                }
            }
        }
        return listOfTempFiles;
    }
}
