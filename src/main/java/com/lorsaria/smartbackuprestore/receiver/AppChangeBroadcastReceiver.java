/*
 * Reacts to package install and removal broadcasts, in both cases only when PermissionUtils
 * reports the storage permissions granted. On an install, when StaticData.IGNORE_BACKUP is false
 * and auto-backup is on, it looks up the new package and skips system apps. It then copies the
 * APK, or extracts its splits, through FileUtils. If auto-backup notifications are enabled, it
 * posts a custom notification with the app's icon and name that opens the splash screen. On a
 * removal, it compares the apps stored in TableApps with those installed now and deletes the first
 * stored entry that is missing.
 */
package com.lorsaria.smartbackuprestore.receiver;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.activities.SplashActivity;
import com.lorsaria.smartbackuprestore.datalayers.model.AppListModel;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.datalayers.storage.tables.TableApps;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.PermissionUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;
import com.lorsaria.smartbackuprestore.utils.logger.CustomLog;

import java.util.Date;
import java.util.List;
import java.util.Random;

public class AppChangeBroadcastReceiver extends BroadcastReceiver {

    /**
     * Both branches of onReceive check this read/write pair with PermissionUtils before doing any
     * work.
     */
    String[] storagePermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String TAG = AppChangeBroadcastReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {

        AppPref appPref = AppPref.getInstance(context);

        CustomLog.error("OnReceive", intent.toString() + " flag " + intent.getFlags());

        // Broadcasts with no action are ignored; the actions below are compared ignoring case.
        if (intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)) {
            if (PermissionUtils.hasPermissions(context, storagePermission)) {
                // For package broadcasts the data URI has the form package:name, so the
                // scheme-specific part is the package name.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                if (packageName != null) {
                    performNewPackageAddedTasks(context, appPref, packageName);
                }
            }
        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED)) {
            TableApps tableApps = new TableApps(context);
            if (PermissionUtils.hasPermissions(context, storagePermission)) {
                // The package named in the broadcast is not used; the removed app is found by
                // diffing the stored list against installed apps.
                performPackageRemovedTasks(context, tableApps);
            }
        }
    }

    /**
     * The backup needs IGNORE_BACKUP false and auto-backup on; the notification also needs a
     * non-null result from the backup step and the notify preference on.
     */
    private void performNewPackageAddedTasks(Context context, AppPref appPref, String packageName) {
        if (!StaticData.IGNORE_BACKUP) {

            if (appPref.isAutoBackupOn()) {
                Pair<Bitmap, AppListModel> appBackupPair = getTheAppSourceDirPathAndCreateBackup(context, packageName);
                if (appBackupPair != null) {
                    if (appPref.isAppAutoBackupNotify()) {
                        fireNotificationForNewAppBackup(context, appBackupPair);
                    }
                }
            }
        }


    }

    /**
     * Returns null for an empty name, a package the package manager cannot find, or a system
     * package. Otherwise it copies the files, then returns the app icon as a bitmap paired with a
     * model holding the label, package name, base APK path and split paths. Copying happens before
     * the icon is drawn.
     */
    private Pair<Bitmap, AppListModel> getTheAppSourceDirPathAndCreateBackup(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {

            PackageInfo packageInfo = null;
            try {
                // Flags 0 asks for basic info only; that still includes the applicationInfo read
                // below.
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (packageInfo == null) {
                return null;
            }

            if (StaticUtils.isSystemPackage(packageInfo)) {
                return null;
            }

            final String path = packageInfo.applicationInfo.publicSourceDir;
            final String titleName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            final String packageNameNew = packageInfo.applicationInfo.packageName;
            CustomLog.error(TAG, path);
            CustomLog.error(TAG, titleName);
            CustomLog.error(TAG, packageNameNew);

            AppListModel appListModel = new AppListModel(titleName, packageNameNew, packageInfo.applicationInfo.publicSourceDir, packageInfo.applicationInfo.splitPublicSourceDirs);


            // Split installs pass the whole model to extractSplits, while a single-APK install
            // copies only the base path under the app title. With neither splits nor a path,
            // nothing is copied, but a pair is still returned and a notification can follow.
            if (packageInfo.applicationInfo.splitPublicSourceDirs != null && packageInfo.applicationInfo.splitPublicSourceDirs.length != 0) {
                FileUtils.extractSplits(context, appListModel);
            } else if (!TextUtils.isEmpty(path)) {
                FileUtils.copyApkFile(path, titleName, context);
            }

            Bitmap bitmap = getBitmapFromDrawable(packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
            return new Pair<>(bitmap, appListModel);


        }
        return null;
    }

    /**
     * Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap, so any icon type
     * becomes a bitmap that RemoteViews can show.
     */
    private static Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a notification on a fixed channel id. It has a standard title and text plus a custom
     * RemoteViews layout showing the icon and a message formatted with the app name. Tapping it
     * opens SplashActivity through the intent from createPendingIntent.
     */
    private void fireNotificationForNewAppBackup(Context context, Pair<Bitmap, AppListModel> appBackupPair) {
        String channel_id = "my_channel_id_01";
        // A time-based id gives each backup its own notification slot. Two backups within one
        // second share an id, so the later replaces the earlier.
        long notificationId = getUniqueNotificationId();
        Intent notifyIntent = createPendingIntent(context);
        if (appBackupPair != null) {

            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            PendingIntent pendingIntent;

            // From API 31 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is used
            // there; older versions use FLAG_ONE_SHOT, which lets it fire once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0,
                        notifyIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0,
                        notifyIntent, PendingIntent.FLAG_ONE_SHOT);
            }

            String title = context.getResources().getString(R.string.app_name);
            String description = String.format(context.getResources().getString(R.string.notification_description_for_new_app_backup), appBackupPair.second.getAppName());
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            final int notifyColor = ContextCompat.getColor(
                    context, R.color.colorPrimary);

            // Channels exist from API 26. Creating the same channel id again on every backup keeps
            // the settings the channel was first created with, such as importance, lights and
            // vibration.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                NotificationChannel notificationChannel = new NotificationChannel(channel_id, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(context.getString(R.string.app_name));
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationChannel.enableVibration(true);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }

            }
            RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.layout_custom_noti_app_auto_backup);
            if (appBackupPair.first != null) {
                // If setting the icon fails, the error is logged and the notification still goes
                // out with its text.
                try {
                    customView.setImageViewBitmap(R.id.ivAppIcon, appBackupPair.first);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            customView.setTextViewText(R.id.tvAppName, description);

            NotificationCompat.Builder mBuilder;
            mBuilder = new NotificationCompat.Builder(context, channel_id);
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setContentTitle(title).setContentText(description);
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(alarmSound);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setColor(notifyColor);
            mBuilder.setContentIntent(pendingIntent);

            mBuilder.setContent(customView);


            if (notificationManager != null) {
                // The id came from an int range, so casting back to int loses nothing.
                notificationManager.notify((int) notificationId, mBuilder.build());
                CustomLog.error(TAG, "Notification fired");
            }
        }
    }

    /**
     * Divides epoch milliseconds by 1000 and takes the result modulo Integer.MAX_VALUE; for
     * example, 3,000,500 ms gives 3,000. On an exception it falls back to a random value from 10
     * to 9,008, since nextInt(8999) yields 0 to 8,998.
     */
    private long getUniqueNotificationId() {
        long notificationId;
        try {
            notificationId = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);

        } catch (Exception e) {
            e.printStackTrace();
            notificationId = (10 + new Random().nextInt(9000 - 1));
        }
        return notificationId;
    }

    /**
     * Returns a plain Intent that is later wrapped in a PendingIntent. NEW_TASK is required to
     * start an activity from a non-activity context, and together with CLEAR_TASK it replaces any
     * existing task. The extra marks the launch as coming from a notification.
     */
    private Intent createPendingIntent(Context context) {
        Intent notifyIntent = new Intent(context, SplashActivity.class);

        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifyIntent.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TASK));
        notifyIntent.putExtra(StaticData.LAUNCHED_FROM_NOTIF, true);
        return notifyIntent;
    }


    /**
     * Removes at most one stored entry per broadcast, the first one found missing.
     */
    private void performPackageRemovedTasks(Context context, TableApps tableApps) {
        String packageName = checkForRemovedPackage(context, tableApps);
        if (packageName != null) {
            tableApps.removeAppFromDb(packageName);
        }
    }

    /**
     * Loads the stored list and the installed list once, then compares each stored app with the
     * installed apps until it finds a match.
     */
    private String checkForRemovedPackage(Context context, TableApps tableApps) {

        List<AppListModel> appListModelList = tableApps.getInstalledAppsFromDB();

        List<AppListModel> currentInstalledApps = StaticUtils.getInstalledAppsNameAndPackageName(context);

        // Returns the first stored app whose package, compared ignoring case, matches no installed
        // app; a label that changed since it was stored does not count. Returns null when all are
        // present.
        for (AppListModel appInDB : appListModelList) {
            boolean isInstalled = false;
            for (AppListModel appInstalledApps : currentInstalledApps) {
                if (appInDB.getAppPackageName().equalsIgnoreCase(appInstalledApps.getAppPackageName())) {
                    isInstalled = true;
                    break;
                }
            }
            if (!isInstalled) {
                return appInDB.getAppPackageName();
            }
        }
        return null;

    }
}
