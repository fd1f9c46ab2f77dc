package com.lorsaria.smartbackuprestore.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorsaria.smartbackuprestore.datalayers.model.AppListModel;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.services.APKInstallService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Backup files and folders, APK copies and installs, and the saved server-ad answer.
 * <p>
 * Layout under the backup path (AppPref.getBackupPath()):
 * FOLDER_APK/&lt;app name&gt;.apk for a single APK, FOLDER_APK/&lt;app name&gt;/ holding
 * &lt;app name&gt;_backup_base.apk and the split APKs for a split app,
 * FOLDER_SMS/SMS_&lt;yyyyMMdd_HHmmss&gt;.csv, FOLDER_CONTACT/CONTACT_&lt;yyyyMMdd_HHmmss&gt;.vcf and
 * FOLDER_CALL_LOG/CALL_LOG_&lt;yyyyMMdd_HHmmss&gt;.csv; a scheduled backup adds "_SB" before the
 * extension, e.g. SMS_20240131_211500_SB.csv.
 */
public class FileUtils {

    public static final String PROJECT_PARENT_FOLDER = "SmartBackupRestore";
    public static final String FOLDER_APK = "Apps";
    public static final String FOLDER_SMS = "SMS";
    public static final String FOLDER_CONTACT = "Contacts";
    public static final String FOLDER_CALL_LOG = "CallLogs";

    /**
     * Creates an empty SMS backup file; null when the folder or file cannot be made.
     */
    public static File createFileForSmsBackup(AppPref appPref, boolean isScheduled) {
        return createBackupFile(appPref, FOLDER_SMS, StaticData.FILE_NAME_SMS, isScheduled, ".csv");
    }

    /**
     * Creates an empty contact (vCard) backup file; null when the folder or file cannot be made.
     */
    public static File createFileForContactBackup(AppPref appPref, boolean isScheduled) {
        return createBackupFile(appPref, FOLDER_CONTACT, StaticData.FILE_NAME_CONTACT, isScheduled, ".vcf");
    }

    /**
     * Creates an empty call log backup file; null when the folder or file cannot be made.
     */
    public static File createFileForCallLogsBackup(AppPref appPref, boolean isScheduled) {
        return createBackupFile(appPref, FOLDER_CALL_LOG, StaticData.FILE_NAME_CALL_LOG, isScheduled, ".csv");
    }

    /**
     * A second backup of the same kind within the same second gets the same name, and the caller's
     * writer then overwrites it.
     */
    private static File createBackupFile(AppPref appPref, String folderName, String prefix, boolean isScheduled, String extension) {
        File folder = new File(appPref.getBackupPath(), folderName);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File file = new File(folder, prefix + timeStamp
                + (isScheduled ? StaticData.FILE_NAME_FOR_SCHEDULED_BACKUP : "") + extension);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.exists() ? file : null;
    }

    /**
     * Copies an app's APK to FOLDER_APK/&lt;appName&gt;.apk, replacing an earlier copy. Returns
     * the copy, or null when the copy failed.
     */
    public static File copyApkFile(String sourceDir, String appName, Context context) {
        File folder = new File(AppPref.getInstance(context).getBackupPath(), FOLDER_APK);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File backupFile = new File(folder, appName + ".apk");
        return copyFile(new File(sourceDir), backupFile) ? backupFile : null;
    }

    /**
     * Copies a split app into its own folder FOLDER_APK/&lt;app name&gt;/: the base APK as
     * &lt;app name&gt;_backup_base.apk and every split under its own file name. Files of an earlier
     * backup in that folder are removed first, so the folder holds exactly one installable set.
     * Returns the folder, or null when a copy failed.
     */
    public static File extractSplits(Context context, AppListModel appListModel) {
        File folder = new File(new File(AppPref.getInstance(context).getBackupPath(), FOLDER_APK), appListModel.getAppName());
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File[] oldFiles = folder.listFiles();
        if (oldFiles != null) {
            for (File oldFile : oldFiles) {
                oldFile.delete();
            }
        }
        if (!copyFile(new File(appListModel.getAppSourceDir()),
                new File(folder, appListModel.getAppName() + StaticData.SPLIT_POSTFIX + ".apk"))) {
            return null;
        }
        if (appListModel.getSplitDirectory() != null) {
            for (String splitPath : appListModel.getSplitDirectory()) {
                File split = new File(splitPath);
                if (!copyFile(split, new File(folder, split.getName()))) {
                    return null;
                }
            }
        }
        return folder;
    }

    private static boolean copyFile(File source, File destination) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Writes the APK files of a split backup (base and splits) into a new install session and
     * returns its id for doCommitSession, or null when the session could not be written; a
     * half-written session is abandoned.
     */
    public static Integer installApk(PackageInstaller packageInstaller, File... files) {
        if (files == null || files.length == 0) {
            return null;
        }
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        long totalSize = 0;
        for (File file : files) {
            if (file.isFile()) {
                totalSize += file.length();
            }
        }
        params.setSize(totalSize);
        int sessionId;
        try {
            sessionId = packageInstaller.createSession(params);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
            for (File file : files) {
                if (!file.isFile() || !file.getName().endsWith(".apk")) {
                    continue;
                }
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = session.openWrite(file.getName(), 0, file.length())) {
                    copyStream(in, out);
                    session.fsync(out);
                }
            }
            return sessionId;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            packageInstaller.abandonSession(sessionId);
            return null;
        }
    }

    /**
     * Commits a session written by installApk. The install result (including the user's
     * confirmation step) is delivered to APKInstallService. With abandon set, the session is
     * dropped instead and nothing is installed.
     */
    public static void doCommitSession(Context context, int sessionId, boolean abandon, PackageInstaller packageInstaller) throws IOException {
        try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
            if (abandon) {
                session.abandon();
                return;
            }
            // The installer fills in the status extras, so the PendingIntent must be mutable.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            PendingIntent pendingIntent = PendingIntent.getService(context, sessionId,
                    new Intent(context, APKInstallService.class), flags);
            session.commit(pendingIntent.getIntentSender());
        }
    }

    /**
     * MIME type from the file extension of a path or URI path, e.g.
     * "application/vnd.android.package-archive" for ".apk"; null when unknown.
     */
    public static String getMimeType(String path) {
        String fileName = path == null ? "" : new File(path).getName();
        if (fileName.lastIndexOf('.') < 0) {
            return null;
        }
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Shows an advertised app's name and loads its logo (a URL or file path) into imageView.
     */
    public static void loadImageFromPath(ImageView imageView, String path, String appName, TextView tvAppName, Activity activity) {
        tvAppName.setText(appName);
        try {
            Glide.with(activity).load(path).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the server-ad answer (JSON) in the app's files folder under StaticData.AD_FILE_NAME,
     * replacing the earlier one.
     */
    public static void writeDataToFile(Context context, String data) {
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), StaticData.AD_FILE_NAME))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The server-ad answer saved by writeDataToFile, or null when none was saved.
     */
    public static String readDataFromFile(Context context) {
        File file = new File(context.getFilesDir(), StaticData.AD_FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
