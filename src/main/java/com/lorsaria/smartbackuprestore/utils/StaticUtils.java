package com.lorsaria.smartbackuprestore.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.activities.SplashActivity;
import com.lorsaria.smartbackuprestore.datalayers.model.AppListModel;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * App-wide static helpers: notifications, sharing, settings and store links, device checks and the
 * SMS restore from a backup CSV.
 */
public class StaticUtils {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static final Uri SMS_URI = Uri.parse("content://sms");
    /**
     * Column order of every SMS backup row: id, thread_id, address, person, date, body, type.
     */
    private static final String[] SMS_COLUMNS = {"_id", "thread_id", "address", "person", "date", "body", "type"};

    /**
     * Stores the display size in StaticData.SCREEN_WIDTH and SCREEN_HEIGHT, in pixels.
     */
    public static void setWindowDimensions(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        StaticData.SCREEN_WIDTH = displayMetrics.widthPixels;
        StaticData.SCREEN_HEIGHT = displayMetrics.heightPixels;
    }

    /**
     * True while a network is connected or connecting; false without a connectivity service or an
     * active network.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * True only when the app was installed from the Play Store.
     */
    public static boolean verifyInstallerId(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return PLAY_STORE_PACKAGE.equals(installer);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True for apps that are part of the system image, including updated system apps.
     */
    public static boolean isSystemPackage(PackageInfo packageInfo) {
        return packageInfo.applicationInfo != null
                && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Name and package of every installed app that is not a system app.
     */
    public static List<AppListModel> getInstalledAppsNameAndPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<AppListModel> installedApps = new ArrayList<>();
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            if (packageInfo.applicationInfo != null && !isSystemPackage(packageInfo)) {
                String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                installedApps.add(new AppListModel(appName, packageInfo.packageName));
            }
        }
        return installedApps;
    }

    /**
     * True when this app is the device's default SMS app, the only app allowed to write SMS.
     */
    public static boolean isOurAppDefaultMessenger(Context context) {
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    /**
     * True when a service of the given class is running in this app.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens this app's system settings page; the result comes back to the activity under
     * requestCode, so the caller can check the permission again there.
     */
    public static void openSettingScreen(Activity activity, int requestCode) {
        activity.startActivityForResult(createAppSettingsIntent(activity), requestCode);
    }

    /**
     * Opens this app's system settings page without waiting for a result.
     */
    public static void openSettingScreen(Activity activity) {
        activity.startActivity(createAppSettingsIntent(activity));
    }

    private static Intent createAppSettingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    /**
     * Opens the app's store page in the Play Store app, or in the browser when no store app
     * handles it.
     */
    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Shares the given text followed by the app's store link.
     */
    public static void shareApp(Context context, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(share, "Share"));
    }

    /**
     * Shares one APK through the app's FileProvider. A null file, e.g. a failed copy, shares
     * nothing.
     */
    public static void shareApk(File file, Context context) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(APK_MIME_TYPE);
        share.putExtra(Intent.EXTRA_STREAM, getUriForFile(context, file));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share_apk)));
    }

    /**
     * Shares every file of a split APK backup (base and splits) in one send.
     */
    public static void shareMultipleApks(Context context, File[] files) {
        if (files == null || files.length == 0) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            if (file.isFile()) {
                uris.add(getUriForFile(context, file));
            }
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType(APK_MIME_TYPE);
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share_apk)));
    }

    private static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /**
     * Intent for a notification tap: opens the splash screen in a fresh task and tells it that it
     * was launched from a notification.
     */
    public static Intent createPendingIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StaticData.LAUNCHED_FROM_NOTIF, true);
        return intent;
    }

    /**
     * Posts a notification on channelId (created on API 26+) that opens intent when tapped. The
     * same notificationId replaces an earlier notification.
     */
    public static void showNotification(Context context, String channelId, int notificationId, String title, String message, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Minutes from now until the next StaticData.notificationTime o'clock: today if that hour is
     * still ahead, otherwise tomorrow. For example at 08:30 it gives 30, at 10:00 it gives 1380.
     */
    public static long getDelayFromNowTime() {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, StaticData.notificationTime);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(now)) {
            next.add(Calendar.DATE, 1);
        }
        return TimeUnit.MILLISECONDS.toMinutes(next.getTimeInMillis() - now.getTimeInMillis());
    }

    /**
     * Inserts the messages of an SMS backup CSV into content://sms and returns true when the file
     * was read and every row went in.
     * <p>
     * The backup writers put one message per '\n'-ended line with seven comma-separated fields:
     * id, thread_id, address, person, date, body, type. They escape the body by turning ","
     * into "&&&", ";" into "@@@", a newline into "$$$" and '"' into '~', and the address by
     * turning "," into "&&&". This reverses that in the same order the backup viewer uses
     * ("&&&" to ",", "@@@" to ";", "$$$" to newline, '~' to '"'). A person written as the text
     * "null" is left unset; id and thread_id are not restored, so the provider assigns new ones.
     * Messages already on the device (same address, date, body and type) are skipped, so a
     * backup can be restored twice without doubling. A row that is not seven fields with a
     * numeric date and type is skipped and makes the result false.
     */
    public static boolean restoreSms(Context context, File backupFile) {
        String content;
        try (Reader reader = new FileReader(backupFile)) {
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[8192];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
            content = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        try {
            Set<String> existing = getExistingSmsKeys(context);
            boolean isAllRestored = true;
            // Split on '\n' only: a '\r' inside a body is not escaped by the writers.
            for (String line : content.split("\n")) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] fields = line.split(",", -1);
                if (fields.length != SMS_COLUMNS.length) {
                    isAllRestored = false;
                    continue;
                }
                String address = fields[2].replace("&&&", ",");
                String person = fields[3];
                String body = fields[5]
                        .replace("&&&", ",")
                        .replace("@@@", ";")
                        .replace("$$$", "\n")
                        .replace('~', '"');
                long date;
                int type;
                try {
                    date = Long.parseLong(fields[4]);
                    type = Integer.parseInt(fields[6]);
                } catch (NumberFormatException e) {
                    isAllRestored = false;
                    continue;
                }
                if (!existing.add(smsKey(address, String.valueOf(date), body, String.valueOf(type)))) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("address", address);
                if (!"null".equals(person)) {
                    values.put("person", person);
                }
                values.put("date", date);
                values.put("body", body);
                values.put("type", type);
                if (context.getContentResolver().insert(SMS_URI, values) == null) {
                    isAllRestored = false;
                }
            }
            return isAllRestored;
        } catch (Exception e) {
            // e.g. SecurityException when the SMS provider may not be read or written.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Keys of the messages already in content://sms, for the duplicate check of restoreSms.
     */
    private static Set<String> getExistingSmsKeys(Context context) {
        Set<String> keys = new HashSet<>();
        Cursor cursor = context.getContentResolver().query(SMS_URI, SMS_COLUMNS, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    keys.add(smsKey(cursor.getString(cursor.getColumnIndexOrThrow("address")),
                            cursor.getString(cursor.getColumnIndexOrThrow("date")),
                            cursor.getString(cursor.getColumnIndexOrThrow("body")),
                            cursor.getString(cursor.getColumnIndexOrThrow("type"))));
                }
            } finally {
                cursor.close();
            }
        }
        return keys;
    }

    private static String smsKey(String address, String date, String body, String type) {
        return address + '\u0000' + date + '\u0000' + body + '\u0000' + type;
    }
}
