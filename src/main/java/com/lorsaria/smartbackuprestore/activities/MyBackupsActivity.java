package com.lorsaria.smartbackuprestore.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.role.RoleManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import au.com.bytecode.opencsv.CSVReader;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.adapter.MyBackupsAdapter;
import com.lorsaria.smartbackuprestore.datalayers.model.Calls;
import com.lorsaria.smartbackuprestore.datalayers.model.MyBackupsModel;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.PermissionUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;
import com.lorsaria.smartbackuprestore.utils.logger.CustomLog;
import com.lorsaria.smartbackuprestore.utils.view.ContactUtils;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.Photo;
import ezvcard.property.Telephone;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's click target through viewClick and as its own Complete callback. The
 * nested tasks read and write the outer fields directly, so the state below is shared by every
 * task started from this screen.
 */
public class MyBackupsActivity extends BaseActivity implements MyBackupsAdapter.Clickable, Complete {

    private static final String TAG = MyBackupsActivity.class.getName();
    /**
     * Filled by the loading chain in the order apps, SMS, contacts, call logs, and then passed to
     * the adapter by GetCallLogs. viewClick also reads contact and call log items from it by
     * position.
     */
    List<MyBackupsModel> lstMyBackupsModels = new ArrayList<>();
    /**
     * Created in initAdapter, after the loading chain has been started; the chain's last step can
     * still use it, because AsyncTask results are delivered on the main thread only after onCreate
     * has returned.
     */
    MyBackupsAdapter myBackupsAdapter;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvMyBackups)
    CustomRecyclerView rvMyBackups;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.tbMyBackups)
    Toolbar tbMyBackups;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * The item last tapped in viewClick. Permission, settings and default-app results arrive later
     * through separate callbacks, so it is kept here for them to act on. RestoreBackupOfCallLog
     * and call log sharing also read it.
     */
    private MyBackupsModel fileModel;
    /**
     * Adapter position of fileModel, passed along so that a later delete removes the matching row.
     */
    private int filePosition;
    /**
     * Checked once in onCreate; unless both are held, no backup folder is scanned and the list
     * stays empty.
     */
    private String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Call log rows currently on the device. getCallDetails fills it and checkCallLog searches it,
     * so restored rows that are already present are not inserted twice.
     */
    private ArrayList<Calls> lstCallLog = new ArrayList<>();
    /**
     * Cleared by getIntentData when the screen is opened from MainActivity; read in onBackPressed.
     */
    private boolean shouldDisplayInterstitial = true;
    /**
     * Shared by the loading chain: it is created and shown in GetAppBackup.onPreExecute and
     * dismissed in GetCallLogs.onPostExecute.
     */
    ProgressDialog loadingDialog;

    /**
     * onActivityResult uses these request codes to tell which screen has returned. The three
     * settings codes lead to a permission recheck, and DEFAULT_APP leads to the SMS restore
     * dialog.
     */
    private static final int CONTACT_PERMISSION_SETTINGS = 1453;
    private static final int DEFAULT_APP = 12;
    private static final int DEFAULT_SYSTEM_APP = 1928;
    private static final int SMS_PERMISSION_SETTINGS = 1242;
    private static final int CALL_LOG_PERMISSION_SETTINGS = 1524;

    /**
     * Set on the first tap of the default-SMS dialog on Q and above. The role request is therefore
     * made once, and later taps open the default apps settings instead.
     */
    private boolean isTwice;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_my_backups;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentData();

        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
            // The loading chain starts before initAdapter runs. This is safe because execute only
            // runs onPreExecute synchronously, which shows loadingDialog, and every result is
            // delivered after onCreate returns.
            new GetAppBackup().execute();
        }
        initAdapter();
    }


    /**
     * The interstitial is turned off only when the "from" extra equals MainActivity's simple class
     * name, ignoring case. Without the extra it stays on; hasExtra is checked first so that
     * equalsIgnoreCase is never called on a missing value.
     */
    private void getIntentData() {
        if (getIntent().hasExtra("from") &&
                getIntent().getStringExtra("from").equalsIgnoreCase(MainActivity.class.getSimpleName())) {
            shouldDisplayInterstitial = false;
        }
    }


    @Override
    public void viewClick(int position) {
        // The tapped item is recorded first, because the permission paths below can leave this
        // method and come back through onRequestPermissionsResult. APK items need no runtime
        // permission and go straight to their own dialog; the other three types each check their
        // permission set before opening the shared options dialog.
        List<MyBackupsModel> myBackupsModels = myBackupsAdapter.getAdapterList();

        fileModel = myBackupsModels.get(position);
        filePosition = position;

        // file types: 0 = apk, 1 = sms, 2 = contacts, 3 = call log
        switch (myBackupsModels.get(position).getFileType()) {
            case StaticData.CONTACTS:
                onClickOfContacts(lstMyBackupsModels.get(position), position);
                break;
            case StaticData.APK:
                openApkFileOptions(myBackupsModels.get(position).getFile(), position);
                break;
            case StaticData.SMS:
                onClickOfSms(myBackupsModels.get(position), position);
                break;
            case StaticData.CALL_LOGS:
                onClickOfCallLogs(lstMyBackupsModels.get(position), position);
                break;
        }
    }

    /**
     * Opens the options dialog when the call log permissions are held. Otherwise it requests them
     * with code 137, and handleRequestPermissionForCallLogs picks up from there.
     */
    private void onClickOfCallLogs(MyBackupsModel myBackupsModel, int filePosition) {

        if (PermissionUtils.hasPermissions(this, callLogPermission)) {
            openDialogToShowBackupOptions(myBackupsModel, filePosition);
        } else {
            PermissionUtils.requestPermission(this, callLogPermission, 137);
        }
    }

    /**
     * Same pattern for the SMS permission set with code 147, continued in
     * handleRequestPermissionResultForSMS.
     */
    private void onClickOfSms(MyBackupsModel myBackupsModel, int filePosition) {

        if (PermissionUtils.hasPermissions(this, smsPermission)) {
            openDialogToShowBackupOptions(myBackupsModel, filePosition);
        } else {
            PermissionUtils.requestPermission(this, smsPermission, 147);
        }
    }

    /**
     * Same pattern for the contact permission set with code 127, continued in
     * handleRequestPermissionForContact.
     */
    private void onClickOfContacts(MyBackupsModel myBackupsModel, int filePosition) {

        if (PermissionUtils.hasPermissions(this, contactPermission)) {
            openDialogToShowBackupOptions(myBackupsModel, filePosition);
        } else {
            PermissionUtils.requestPermission(this, contactPermission, 127);
        }
    }


    /**
     * The four listeners are passed to PopUtils in the order restore, view, share, delete. Each
     * one dispatches again by file type in its manage method.
     */
    private void openDialogToShowBackupOptions(MyBackupsModel myBackupsModel, int filePosition) {

        PopUtils.showDialogToOpenBackupOptions(this, myBackupsModel, view -> {
            // on click of restore
            manageRestoreClick(myBackupsModel, filePosition);

        }, view -> {
            // on click of view
            manageViewClick(myBackupsModel, filePosition);

        }, view -> {
            // on click of share
            manageShareClick(myBackupsModel, filePosition);
        }, view -> {
            // on click of delete
            manageDeleteClick(myBackupsModel, filePosition);
        });

    }

    /**
     * Every non-APK type uses the same confirm-and-delete path. APK items never reach this method,
     * since they use openApkFileOptions.
     */
    private void manageDeleteClick(MyBackupsModel myBackupsModel, int filePosition) {

        switch (myBackupsModel.getFileType()) {
            case StaticData.CONTACTS:
                onClickOfDeleteBackup(myBackupsModel.getFile(), filePosition);
                break;
            case StaticData.SMS:
                onClickOfDeleteBackup(myBackupsModel.getFile(), filePosition);
                break;
            case StaticData.CALL_LOGS:
                onClickOfDeleteBackup(myBackupsModel.getFile(), filePosition);
                break;
        }
    }

    /**
     * Each type builds its own share intent: contacts are shared only as .vcf files, while SMS and
     * call logs are shared with any MIME type.
     */
    private void manageShareClick(MyBackupsModel myBackupsModel, int filePosition) {

        switch (myBackupsModel.getFileType()) {
            case StaticData.CONTACTS:
                onClickOfShareContactBackup(myBackupsModel.getFile());
                break;
            case StaticData.SMS:
                onClickOfShareSmsBackup(myBackupsModel.getFile());
                break;
            case StaticData.CALL_LOGS:
                onClickOfShareCallLogsBackup(fileModel.getFile());
                break;

        }
    }

    private void onClickOfShareCallLogsBackup(File backupFile) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider", backupFile));

        } else {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(backupFile));
        }

        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text)
                + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share"));
    }

    private void onClickOfDeleteBackup(File backupFile, int filePosition) {

        // Deletion happens only after the user confirms. If delete succeeds, a media scanner
        // broadcast for the path tells the media index the file is gone, and then the adapter row
        // at filePosition is removed. If the file is already missing or delete returns false,
        // nothing changes.
        PopUtils.showDeleteDialog(this, getString(R.string.DeleteBackup), getString(R.string.delete_backup_title), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (backupFile.exists()) {
                        if (backupFile.delete()) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(backupFile)));
                            myBackupsAdapter.removeFileAtPosition(filePosition);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the delete attempt ends in a long toast, so the dialog
                    // callback does not crash.
                    showToastForLongTime(getString(R.string.please_select_csv), true);
                }
            }
        });

    }

    private void onClickOfShareContactBackup(File backupFile) {

        // Only a path ending in .vcf is shared, as text/x-vcard; for any other contact backup,
        // such as a CSV, the method does nothing. Here the FileProvider URI is used from Lollipop
        // on, not from N.
        if (backupFile.getAbsolutePath().endsWith(".vcf")) {
            Intent share = new Intent(Intent.ACTION_SEND);
            if (backupFile.getAbsolutePath().endsWith(".vcf")) {
                share.setType("text/x-vcard");
            } else {
                share.setType("*/*");
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        getApplicationContext(),
                        getApplicationContext().getPackageName() + ".provider", backupFile));

            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(backupFile));
            }

            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text)
                    + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, "Share"));
        }
    }

    private void manageViewClick(MyBackupsModel myBackupsModel, int filePosition) {

        // Each type opens its own viewer with the backup's absolute path. The contact and SMS
        // viewers receive it in the "image_path" extra, the call log viewer in "path".
        switch (myBackupsModel.getFileType()) {
            case StaticData.CONTACTS:
                onClickOfViewContactBackup(myBackupsModel.getFile());
                break;
            case StaticData.SMS:
                onClickOfViewSmsBackup(myBackupsModel.getFile());
                break;
            case StaticData.CALL_LOGS:
                onClickOfViewCallLogBackup(myBackupsModel.getFile());
                break;
        }
    }

    @Override
    protected void onResume() {

        // The banner and the interstitial are loaded only after the ad consent flag has been set
        // in AppPref; otherwise no ad call is made here.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayBanner(rlAds, this);
            AdUtils.loadInterstitial(this);
        }

        super.onResume();
    }

    private void onClickOfViewContactBackup(File backupFile) {

        // The contact viewer opens only if the file still exists, so a file removed outside the
        // app causes no action.
        if (backupFile.exists()) {
            Intent intent = new Intent(MyBackupsActivity.this, ViewContactActivity.class);
            intent.putExtra("image_path", backupFile.getAbsolutePath());
            startActivity(intent);
        }
    }

    private void onClickOfViewCallLogBackup(File backupFile) {
        Intent intent = new Intent(this, ViewCallLogActivity.class);
        intent.putExtra("path", backupFile.getAbsolutePath());
        startActivity(intent);
    }


    private void onClickOfViewSmsBackup(File backupFile) {
        Intent intent = new Intent(MyBackupsActivity.this, ViewSmsBackupActivity.class);
        intent.putExtra("image_path", backupFile.getAbsolutePath());
        startActivity(intent);
    }

    private void onClickOfShareSmsBackup(File backupFile) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider", backupFile));

        } else {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(backupFile));
        }

        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text)
                + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share"));
    }

    private void manageRestoreClick(MyBackupsModel myBackupsModel, int filePosition) {

        // SMS restore goes through restoreClickForSms first, because writing messages requires
        // this app to be the default SMS app. Contacts and call logs go straight to a confirmation
        // dialog.
        switch (myBackupsModel.getFileType()) {
            case StaticData.CONTACTS:

                restoreDialogForContacts(myBackupsModel, filePosition);

                break;
            case StaticData.SMS:
                restoreClickForSms(myBackupsModel, filePosition);
                break;
            case StaticData.CALL_LOGS:
                restoreDialogForCallLog(myBackupsModel, filePosition);
                break;
        }
    }

    private void restoreDialogForContacts(MyBackupsModel myBackupsModel, int filePosition) {

        // After confirmation, restoreContacts starts RestoreContactsInBG. The catch covers only
        // starting the task; import errors come back through the task's Boolean result.
        PopUtils.showRestoreDialog(this, getString(R.string.restoreBackup), getString(R.string.RestoreBackupText), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    restoreContacts(myBackupsModel.getFile().getAbsolutePath());
                } catch (Exception e) {
                    showToastForLongTime(getString(R.string.please_select_csv), true);
                }
            }
        }, R.drawable.img_restore);
    }

    private void restoreDialogForCallLog(MyBackupsModel myBackupsModel, int filePosition) {

        // RestoreBackupOfCallLog reads the backup from fileModel, not from these parameters.
        PopUtils.showRestoreDialog(this, getString(R.string.restoreBackup), getString(R.string.restore_call_log_title), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    new RestoreBackupOfCallLog().execute();
                } catch (Exception e) {
                    showToastForLongTime(getString(R.string.please_select_csv), true);
                }
            }
        }, R.drawable.img_restore);
    }


    @Override
    public void onComplete() {
        // When REMOVE_ADS_KEY is set, the ad container is hidden. Otherwise the interstitial is
        // loaded and the banner is shown; unlike onResume, this path does not check the consent
        // flag.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            rlAds.setVisibility(View.GONE);
        } else {
            AdUtils.loadInterstitial(this);
            AdUtils.displayBanner(rlAds, this);
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        // The toolbar back arrow behaves like system back, so the interstitial rule in
        // onBackPressed applies here too.
        onBackPressed();
    }


    private void getCallDetails(Context context) throws SecurityException {

        // Reads every call log row on the device, newest first, and appends a Calls entry for each
        // one to lstCallLog. The call type is stored as the same localized label that
        // restoreCallLog maps from, so checkCallLog can compare labels with backup rows. A type
        // other than outgoing, incoming or missed gets a null label and so never matches a backup
        // row.
        Cursor managedCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                null, null, "date DESC");
        if (managedCursor != null) {
            int id = managedCursor.getColumnIndex(CallLog.Calls._ID);
            int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            // The photo URI column index is looked up only on M and above. Below that the index
            // stays 0, so the first column is read into that slot.
            int cacheUri = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cacheUri = managedCursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI);
            }

            int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);

            while (managedCursor.moveToNext()) {
                String callType = null;
                // The type column is parsed as an int; a missing or non-numeric value throws
                // NumberFormatException.
                int callTypeCode = Integer.parseInt(managedCursor.getString(type));
                switch (callTypeCode) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        callType = getString(R.string.dialledCall);
                        break;

                    case CallLog.Calls.INCOMING_TYPE:
                        callType = getString(R.string.ReceivedCall);
                        break;

                    case CallLog.Calls.MISSED_TYPE:
                        callType = getString(R.string.missedCall);
                        break;
                }
                String dateValue = managedCursor.getString(date);

                lstCallLog.add(new Calls(managedCursor.getString(id), managedCursor.getString(cacheUri), managedCursor.getString(name), managedCursor.getString(number),
                        callType, dateValue + "", managedCursor.getString(duration), false));
            }
        }
        if (managedCursor != null) {
            managedCursor.close();
        }

    }

    /**
     * Restores call log rows from a CSV backup. Columns used: 1 name, 2 number, 3 call type label,
     * 4 cached photo URI, 5 date in epoch milliseconds, 6 duration. A row with fewer than 7 values
     * is skipped. The reader is closed on every way out.
     */
    private void restoreCallLog(MyBackupsModel myBackupsModel, int filePosition) throws IOException {

        String filePath = myBackupsModel.getFile().getAbsolutePath();
        // The reader is opened before the try, so a missing file throws here and there is nothing
        // to close.
        CSVReader reader = new CSVReader(new FileReader(filePath));
        try {
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                // A row with fewer than seven columns, such as a blank line, is skipped.
                if (nextLine.length < 7) {
                    continue;
                }
// nextLine[] is an array of values from the line
                System.out.println(nextLine[0] + " # " + nextLine[1] + " #  " + nextLine[2] + " #  " + nextLine[3] + " #  " + nextLine[4] + " #  " + nextLine[5] + " #  " + nextLine[6]);

                // Rows that checkCallLog finds already on the device are skipped. For example, a
                // row whose number, type label, date and duration all equal those of an entry in
                // lstCallLog is not inserted again.
                if (checkCallLog(nextLine)) {

                    ContentValues cValues = new ContentValues();
                    // The backup stores the localized label, not the type code, so the label is mapped
                    // back here using the current locale's strings. A label that matches none of them
                    // falls back to incoming.
                    cValues.put(CallLog.Calls.TYPE, nextLine[3].equals(getString(R.string.dialledCall)) ? CallLog.Calls.OUTGOING_TYPE :
                            nextLine[3].equals(getString(R.string.ReceivedCall)) ? CallLog.Calls.INCOMING_TYPE :
                                    nextLine[3].equals(getString(R.string.missedCall)) ? CallLog.Calls.MISSED_TYPE : CallLog.Calls.INCOMING_TYPE);

                    // The date must be numeric. Otherwise NumberFormatException leaves the loop
                    // and RestoreBackupOfCallLog reports a read error; the finally block still
                    // closes the reader.
                    cValues.put(CallLog.Calls.DATE, Long.parseLong(nextLine[5]));
                    cValues.put(CallLog.Calls.DURATION, nextLine[6]);
                    cValues.put(CallLog.Calls.NUMBER, nextLine[2]);
                    // A name field holding the text null is treated as no name, so CACHED_NAME is
                    // left unset.
                    if (!nextLine[1].equals("null")) {
                        cValues.put(CallLog.Calls.CACHED_NAME, nextLine[1]);
                    }

                    // The photo URI column is written only on M and above, matching the read side
                    // in getCallDetails.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        cValues.put(CallLog.Calls.CACHED_PHOTO_URI, nextLine[4]);
                    }

                    CustomLog.error(TAG, nextLine[0] + nextLine[1] +
                            nextLine[2] + nextLine[3] +
                            nextLine[4] + nextLine[5] +
                            nextLine[6]);

                    // Without WRITE_CALL_LOG the method returns at the first row that would be
                    // inserted. Rows inserted before that stay, and the finally block closes the
                    // reader.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    getContentResolver().insert(CallLog.Calls.CONTENT_URI, cValues);

                }
            }
        } finally {
            reader.close();
        }

    }

    /**
     * Returns false as soon as one device entry matches the row on number (column 2), type label
     * (3), date (5) and duration (6); otherwise it returns true. Name and photo are not compared.
     * Example: a row with number 555, the dialled label, date 1000 and duration 42, checked
     * against an entry holding the same four values, gives false, so the row is skipped.
     */
    private boolean checkCallLog(String[] nextLine) {

        for (Calls calls : lstCallLog) {
            if (nextLine[2].equals(calls.getNumber()) && nextLine[6].equals(calls.getDuration())
                    && nextLine[5].equals(calls.getDate()) && nextLine[3].equals(calls.getType())) {
                return false;
            }
        }
        return true;
    }

    private void restoreClickForSms(MyBackupsModel myBackupsModel, int filePosition) {

        // From KitKat on only the default SMS app may write messages, so the restore dialog opens
        // directly only when this app already holds that role. Otherwise an explanatory dialog
        // asks for the role: on Q and above through RoleManager, below Q through
        // ACTION_CHANGE_DEFAULT. Both requests use DEFAULT_APP, and onActivityResult opens the
        // restore dialog when the result is RESULT_OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
            if (!getApplicationContext().getPackageName().equals(defaultSmsApp)) {
                PopUtils.showDialogToSetOurAppDefaultSmsApp(this, view -> {

                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        // Second and later taps open the system default apps screen. It is started
                        // without a request code, so nothing follows automatically and the user
                        // must start the restore again. On the first tap, no request is made if
                        // the role is unavailable or already held.
                        if (isTwice) {
                            startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
                        } else {
                            isTwice = true;
                            RoleManager roleManager = getSystemService(RoleManager.class);
                            if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                                if (!roleManager.isRoleHeld(RoleManager.ROLE_SMS)) {
                                    Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
                                    startActivityForResult(roleRequestIntent, DEFAULT_APP);
                                }
                            }
                        }
                    } else {
                        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
                        startActivityForResult(intent, DEFAULT_APP);
                    }

                });
            } else {
                openRestoreDialogForSMS(myBackupsModel);
            }
        } else {
            openRestoreDialogForSMS(myBackupsModel);
        }
    }

    private void openRestoreDialogForSMS(final MyBackupsModel myBackupsModel) {
        // After confirmation, RestoreSmsFromBackupList starts with the backup file. The catch
        // covers only starting the task.
        PopUtils.showRestoreDialog(this, getString(R.string.restoreBackup), getString(R.string.restore_sms_backup_title), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    new RestoreSmsFromBackupList().execute(myBackupsModel.getFile());
                } catch (Exception e) {
                    showToastForLongTime(getString(R.string.error_reading_backup_file), true);
                }

            }
        }, R.drawable.img_restore);

    }

    private void openApkFileOptions(File backupFile, int filePosition) {
        // The listeners are passed in the order install, delete, share. Install reads the package
        // name from the archive and shows a message instead of installing when a package with that
        // name is already installed.
        PopUtils.showDialogForDifferentOptionsOfBackupApp(this, view -> {
            String absolutePath = backupFile.getAbsolutePath();
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(absolutePath, PackageManager.GET_ACTIVITIES);

            // A damaged or partly copied archive has no package info and cannot be installed.
            if (pi == null) {
                showToastForShortTime(getString(R.string.error_reading_backup_file), true);
                return;
            }

            if (appInstalledOrNot(pi.packageName)) {
                showToastForShortTime(getString(R.string.already_installed_app_msg), true);
            } else {

                // A name ending in _backup_base.apk marks a split backup, so every file in its
                // folder is handed to InstallSplitApksAsync and the base and its splits are
                // installed together.
                if (backupFile.getAbsolutePath().endsWith("_backup_base.apk")) {
                    File[] list = backupFile.getParentFile().listFiles();
                    new InstallSplitApksAsync().execute(list);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // A shared static flag is raised before the system installer takes over.
                    StaticData.IGNORE_BACKUP = true;

                    // From N on, the archive is passed as a FileProvider content URI so that the
                    // installer can read it; older versions use a file URI.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", backupFile), "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(backupFile), "application/vnd.android.package-archive");
                    }
                    // NEW_TASK is set first and the read grant is then added with addFlags, so the
                    // later call does not clear the earlier flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }

            }
        }, view -> {
            // Delete removes only the tapped file. For a split backup that is the base apk, and
            // the other files in its folder remain. The broadcast, the row removal and the toast
            // happen only when delete succeeds.
            File file = new File(backupFile.getAbsolutePath());

            if (file.exists()) {
                if (file.delete()) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(backupFile.getAbsolutePath()))));
                    myBackupsAdapter.removeFileAtPosition(filePosition);
                    Toast.makeText(this, R.string.apk_delete_success_msg, Toast.LENGTH_SHORT).show();
                }
            }

        }, view -> {
            // A split backup shares every file in its folder; a single archive shares just that
            // file.
            if (backupFile.getAbsolutePath().endsWith("_backup_base.apk")) {
                StaticUtils.shareMultipleApks(this, backupFile.getParentFile().listFiles());
            } else {
                StaticUtils.shareApk(backupFile.getAbsoluteFile(), this);
            }

        });

    }


    /**
     * The package counts as installed when getPackageInfo finds its name; NameNotFoundException
     * gives false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean appInstalled = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInstalled;
    }


    private void restoreContacts(String path) throws IOException {

        // Passes the path to RestoreContactsInBG, which checks the extension to decide whether it
        // can import the file.
        new RestoreContactsInBG().execute(path);
    }

    /**
     * Parses every card in the file and inserts each one through insertNewContact, unless one of
     * its numbers already exists on the device. A card with no numbers is always inserted. Returns
     * false only when reading or parsing throws IOException; the value returned by
     * insertNewContact is not used.
     */
    public boolean readVcfFile(String filePath) {
        boolean isSuccess = true;
        File readFile = new File(filePath);
        try {
            for (VCard vc : Ezvcard.parse(readFile).all()) {
                // insert only contacts none of whose numbers already exist
                boolean isInsert = true;
                for (Telephone tel : vc.getTelephoneNumbers()) {
                    if (ContactUtils.contactNumberExists(this, tel.getText())) {
                        isInsert = false;
                        break;
                    }
                }
                if (isInsert) {
                    insertNewContact(vc);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Builds one batch. Operation 0 inserts a raw contact with no account, and every later insert
     * back-references index 0 for its raw contact id, so a single applyBatch writes the whole
     * contact. Returns the new raw contact id parsed from the last segment of result 0's URI, for
     * example 87 for a URI ending in /87, or -1 when the batch throws RemoteException or
     * OperationApplicationException.
     */
    public int insertNewContact(VCard vCard) {

        ArrayList<ContentProviderOperation> contactBuilder = new ArrayList<ContentProviderOperation>();

        contactBuilder.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // Each photo's bytes go into DATA15 under the photo MIME type. The row is linked through
        // createInsertForContact with -1, which is the back-reference case.
        if (vCard.getPhotos() != null) {
            List<Photo> photoList = vCard.getPhotos();
            for (Photo photo : photoList) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Data.DATA15, photo.getData());
                values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/photo");
                contactBuilder.add(createInsertForContact(-1, values)
                        .build());
            }
        }

        // Only the formatted name is stored, as the display name; no other name parts from the
        // card are written.
        if (vCard.getFormattedName() != null) {
            contactBuilder.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, vCard.getFormattedName().getValue())
                    .build());
        }

        // Every number is stored with type home, and every email below with type work, whatever
        // type the card gives.
        List<Telephone> numbers = vCard.getTelephoneNumbers();
        for (Telephone number : numbers) {
            contactBuilder.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number.getText())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                    .build());

        }

        List<Email> emails = vCard.getEmails();
        if (emails != null) {
            for (Email email : emails) {
                contactBuilder.add(ContentProviderOperation.newInsert(
                        ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.DATA, email.getValue())
                        .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                        .build());
            }
        }

        // Each address becomes one postal row holding street, city, region, country and postcode,
        // with type home.
        List<Address> addresses = vCard.getAddresses();
        if (addresses != null) {
            for (Address address : addresses) {
                contactBuilder.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address.getStreetAddress())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, address.getLocality())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, address.getRegion())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, address.getCountry())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, address.getPostalCode())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME).build());
            }
        }

        int rawContactInsertIndex = 0;
        try {
            ContentResolver resolver = getContentResolver();
            ContentProviderResult[] res = resolver.applyBatch(ContactsContract.AUTHORITY,
                    contactBuilder);
            Uri newContactUri = res[rawContactInsertIndex].uri;
            rawContactInsertIndex = Integer.parseInt(newContactUri.getLastPathSegment());

        } catch (RemoteException e) {
            e.printStackTrace();
            rawContactInsertIndex = -1;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            rawContactInsertIndex = -1;
        }

        return rawContactInsertIndex;
    }

    /**
     * Pass -1 to link the data row to the raw contact inserted by operation 0 of the same batch,
     * or a real id to attach it to an existing raw contact.
     */
    private ContentProviderOperation.Builder createInsertForContact(long rawContactID, ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValues(values);

        if (rawContactID == -1) {
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0);
        } else {
            builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactID);
        }

        return builder;
    }


    /**
     * Looks only one level deep. It lists top-level files ending in .apk and, for each subfolder,
     * the first file ending in _backup_base.apk, so a split backup appears as one item. A
     * subfolder with no such file is not listed, and an unreadable folder yields an empty list.
     */
    public List<MyBackupsModel> getListFilesApk(File parentDir) {
        ArrayList<MyBackupsModel> files = new ArrayList<>();
        File[] fileArray = parentDir.listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {
                if (file.isDirectory()) {
                    // split apk backups are listed by their base apk only
                    File[] arrPackages = file.listFiles();
                    if (arrPackages != null) {
                        for (File baseApk : arrPackages) {
                            if (baseApk.isFile() && baseApk.getAbsolutePath().endsWith("_backup_base.apk")) {
                                files.add(new MyBackupsModel(StaticData.APK, baseApk));
                                break;
                            }
                        }
                    }

                } else {
                    if (file.getName().endsWith(".apk")) {
                        files.add(new MyBackupsModel(StaticData.APK, file));
                    }
                }
            }
        }
        return files;
    }

    /**
     * Walks the folder tree recursively and lists files whose names start with SMS and end with
     * .csv; all other files are ignored.
     */
    public List<MyBackupsModel> getListFilesSms(File parentDir) {
        ArrayList<MyBackupsModel> files = new ArrayList<>();
        File[] fileArray = parentDir.listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {
                if (file.isDirectory()) {
                    files.addAll(getListFilesSms(file));
                } else {
                    if (file.getName().startsWith("SMS") && file.getName().endsWith(".csv")) {
                        files.add(new MyBackupsModel(StaticData.SMS, file));
                    }
                }
            }
        }
        return files;
    }

    /**
     * Creates the folder if it is missing, then walks it recursively and lists files whose names
     * start with CONTACT_ and end with .vcf or .csv. Both kinds are listed, although only .vcf
     * files can be shared or restored.
     */
    public List<MyBackupsModel> getListFilesContacts(File parentDir) {
        ArrayList<MyBackupsModel> files = new ArrayList<>();

        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        for (File file : parentDir.listFiles()) {
            if (file.isDirectory()) {
                files.addAll(getListFilesContacts(file));
            } else {
                if (file.getName().startsWith("CONTACT_") && file.getName().endsWith(".vcf"))
                    files.add(new MyBackupsModel(StaticData.CONTACTS, file));
                else if (file.getName().startsWith("CONTACT_") && file.getName().endsWith(".csv"))
                    files.add(new MyBackupsModel(StaticData.CONTACTS, file));
            }
        }
        return files;
    }

    private void initAdapter() {

        // The adapter reports taps back to viewClick through this activity, and llEmptyViewMain is
        // registered as the recycler's empty view.
        myBackupsAdapter = new MyBackupsAdapter(this, this);
        rvMyBackups.setItemAnimator(new DefaultItemAnimator());
        rvMyBackups.setAdapter(myBackupsAdapter);
        rvMyBackups.setEmptyView(llEmptyViewMain);
    }

    /**
     * Finishes this screen after starting MainActivity, so pressing back there does not return
     * here.
     */
    private void navigateToMainActivity() {
        startActivity(new Intent(MyBackupsActivity.this, MainActivity.class));
        finish();
    }


    /**
     * Same recursive walk as the SMS scan, for names starting with CALL_LOG and ending with .csv.
     * The folder is not created here, so a missing folder gives an empty list.
     */
    public List<MyBackupsModel> getListFilesCallLogs(File parentDir) {
        ArrayList<MyBackupsModel> files = new ArrayList<>();
        File[] fileArray = parentDir.listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {
                if (file.isDirectory()) {
                    files.addAll(getListFilesCallLogs(file));
                } else {
                    if (file.getName().startsWith("CALL_LOG") && file.getName().endsWith(".csv")) {
                        files.add(new MyBackupsModel(StaticData.CALL_LOGS, file));
                    }
                }
            }
        }
        return files;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The codes match those used in onClickOfCallLogs (137), onClickOfSms (147) and
        // onClickOfContacts (127); any other code is ignored.
        switch (requestCode) {

            case 137:
                handleRequestPermissionForCallLogs();
                break;

            case 147:
                handleRequestPermissionResultForSMS();

                break;

            case 127:
                handleRequestPermissionForContact();

                break;

        }
    }

    /**
     * If the permission is granted, the options dialog reopens for the stored item. If it is
     * denied, an explanation is shown: its positive action asks again while
     * shouldShowRequestPermissions allows it, and otherwise opens the settings screen with
     * CALL_LOG_PERMISSION_SETTINGS. The negative action does nothing.
     */
    private void handleRequestPermissionForCallLogs() {
        if (PermissionUtils.hasPermissions(this, callLogPermission)) {
            openDialogToShowBackupOptions(fileModel, filePosition);
        } else {
            PermissionUtils.hideDialogWhenDeniedPermission();
            PermissionUtils.showDialogWhenDeniedPermission(this, getString(R.string.call_log_permission_msg), null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PermissionUtils.shouldShowRequestPermissions(MyBackupsActivity.this, callLogPermission)) {
                        PermissionUtils.requestPermission(MyBackupsActivity.this, callLogPermission, 137);
                    } else {
                        StaticUtils.openSettingScreen(MyBackupsActivity.this, CALL_LOG_PERMISSION_SETTINGS);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Same flow for the SMS permission set, using request code 147 and SMS_PERMISSION_SETTINGS.
     */
    private void handleRequestPermissionResultForSMS() {
        if (PermissionUtils.hasPermissions(this, smsPermission)) {
            openDialogToShowBackupOptions(fileModel, filePosition);
        } else {
            PermissionUtils.hideDialogWhenDeniedPermission();
            PermissionUtils.showDialogWhenDeniedPermission(this, getString(R.string.sms_permission_msg), null, view -> {
                if (PermissionUtils.shouldShowRequestPermissions(this, smsPermission)) {
                    PermissionUtils.requestPermission(MyBackupsActivity.this, smsPermission, 147);
                } else {
                    StaticUtils.openSettingScreen(MyBackupsActivity.this, SMS_PERMISSION_SETTINGS);
                }
            }, view -> {

            });
        }
    }

    /**
     * Same flow for contacts, using request code 127 and CONTACT_PERMISSION_SETTINGS.
     */
    private void handleRequestPermissionForContact() {
        if (PermissionUtils.hasPermissions(this, contactPermission)) {
            openDialogToShowBackupOptions(fileModel, filePosition);
        } else {

            PermissionUtils.showDialogWhenDeniedPermission(this, getString(R.string.contact_permission_msg), null, view -> {
                if (PermissionUtils.shouldShowRequestPermissions(this, contactPermission)) {
                    PermissionUtils.requestPermission(MyBackupsActivity.this, contactPermission, 127);
                } else {
                    StaticUtils.openSettingScreen(MyBackupsActivity.this, CONTACT_PERMISSION_SETTINGS);
                }
            }, view -> {

            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The settings codes ignore resultCode and recheck the permission directly. DEFAULT_APP
        // opens the SMS restore dialog for fileModel only on RESULT_OK, so a declined role request
        // leaves nothing open.
        switch (requestCode) {

            case CONTACT_PERMISSION_SETTINGS:
                handleResultForContactPermission();
                break;
            case DEFAULT_APP:
                if (resultCode == RESULT_OK) {
                    openRestoreDialogForSMS(fileModel);
                }
                break;
            case SMS_PERMISSION_SETTINGS:

                handleResultForSmsPermission();

                break;
            case CALL_LOG_PERMISSION_SETTINGS:

                handleResultForCallLogsPermission();

                break;
        }
    }

    /**
     * Reopens the options dialog only if the permission was granted on the settings screen;
     * otherwise nothing happens. The two methods below do the same for SMS and contacts.
     */
    private void handleResultForCallLogsPermission() {
        if (PermissionUtils.hasPermissions(this, callLogPermission)) {
            openDialogToShowBackupOptions(fileModel, filePosition);
        }
    }

    private void handleResultForSmsPermission() {
        if (PermissionUtils.hasPermissions(this, smsPermission)) {
            openDialogToShowBackupOptions(fileModel, filePosition);
        }
    }

    private void handleResultForContactPermission() {
        if (PermissionUtils.hasPermissions(this, contactPermission)) {
            openDialogToShowBackupOptions(fileModel, filePosition);
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown before the normal back handling, unless the screen was opened
        // from MainActivity.
        if (shouldDisplayInterstitial) {
            AdUtils.displayInterstitial(this);
        }
        super.onBackPressed();
    }

    @Override
    protected Complete getCallBack() {
        return this;
    }

    /**
     * First reads the device call log into lstCallLog so that checkCallLog can skip rows already
     * present, then restores from fileModel. Returns null on success or the read-error message;
     * onPostExecute closes the dialog and shows whichever message applies.
     */
    public class RestoreBackupOfCallLog extends AsyncTask<Void, Void, String> {

        /**
         * Created together with the task, shown in onPreExecute and made non-cancelable, so the
         * user cannot dismiss it during the restore.
         */
        ProgressDialog pd = new ProgressDialog(MyBackupsActivity.this);

        @Override
        protected String doInBackground(Void... voids) {

            getCallDetails(MyBackupsActivity.this);

            try {
                restoreCallLog(fileModel, filePosition);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                return getString(R.string.error_reading_backup_file);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String error) {
            pd.dismiss();
            showToastForShortTime(error != null ? error : getString(R.string.restore_complete_success_msg), true);
        }

        @Override
        protected void onPreExecute() {

            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);

        }
    }

    /**
     * First step of a chain of tasks: apps, then SMS, then contacts, then call logs. Each step is
     * started from the previous step's onPostExecute, so this order is also the order of items in
     * the list. loadingDialog is shown here and dismissed only in GetCallLogs.
     */
    public class GetAppBackup extends AsyncTask<Void, Void, String> {

        /**
         * Stays empty if the folder cannot be created.
         */
        List<MyBackupsModel> files = new ArrayList<>();

        @Override
        protected String doInBackground(Void... voids) {


            // The folder is the backup path from AppPref plus FileUtils.FOLDER_APK, and it is
            // created if missing.
            File parentDir = new File(AppPref.getInstance(MyBackupsActivity.this).getBackupPath(), FileUtils.FOLDER_APK);

            boolean success = true;

            // Directory does not exist yet
            if (!parentDir.exists()) {
                success = parentDir.mkdirs();
            }

            if (success) {
                files = getListFilesApk(parentDir);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            // If the activity is finishing, the chain stops here and no later step runs.
            if (isFinishing()) {
                return;
            }

            if (!files.isEmpty()) {
                lstMyBackupsModels.addAll(files);
            }

            // The next step starts only from here, so SMS items always follow app items in the
            // list.
            new GetSmsBackupList().execute();
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new ProgressDialog(MyBackupsActivity.this);
            loadingDialog.setMessage("Loading..");
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        }
    }

    /**
     * Second step: scans the SMS folder, creating it if missing, appends the files found and then
     * starts GetContactBackupList.
     */
    private class GetSmsBackupList extends AsyncTask<Void, Void, Void> {


        List<MyBackupsModel> lstSmsBackupFiles = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            boolean success = false;
            File parentDir = new File(AppPref.getInstance(MyBackupsActivity.this).getBackupPath(), FileUtils.FOLDER_SMS);

            // Directory does not exist yet
            if (!parentDir.exists()) {
                success = parentDir.mkdirs();
            } else {
                success = true;
            }

            if (success) {
                lstSmsBackupFiles = getListFilesSms(parentDir);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isFinishing()) {
                return;
            }
            if (!lstSmsBackupFiles.isEmpty()) {
                lstMyBackupsModels.addAll(lstSmsBackupFiles);
            }
            new GetContactBackupList().execute();
        }
    }

    /**
     * Last step: appends call log backups, passes the full list to the adapter and closes
     * loadingDialog. When no folder held any backup, the empty view gets a message and a button
     * that leads to MainActivity.
     */
    public class GetCallLogs extends AsyncTask<Void, Void, String> {

        List<MyBackupsModel> lstCallLogFiles = new ArrayList<>();
        @Override
        protected String doInBackground(Void... voids) {
            lstCallLogFiles = getListFilesCallLogs(new File(AppPref.getInstance(MyBackupsActivity.this).getBackupPath(), FileUtils.FOLDER_CALL_LOG));
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            if (isFinishing()) {
                return;
            }
            if (!lstCallLogFiles.isEmpty()) {
                lstMyBackupsModels.addAll(lstCallLogFiles);
            }

            if(myBackupsAdapter != null) {
                myBackupsAdapter.updateList(lstMyBackupsModels);
            }

            if (lstMyBackupsModels.isEmpty()) {
                rvMyBackups.setEmptyData(getString(R.string.empty_my_backup_list), R.drawable.ic_add_center, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        navigateToMainActivity();
                    }
                });

            }

            // Closes the dialog opened by GetAppBackup at the start of the chain.
            loadingDialog.dismiss();

        }

        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * Third step: scans the contact folder, which getListFilesContacts creates if missing, appends
     * the results and starts GetCallLogs.
     */
    private class GetContactBackupList extends AsyncTask<Void, Void, Void> {

        List<MyBackupsModel> lstContactFile = new ArrayList<>();


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            lstContactFile = getListFilesContacts(new File(AppPref.getInstance(MyBackupsActivity.this).getBackupPath(),
                    FileUtils.FOLDER_CONTACT));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (isFinishing()) {
                return;
            }

            if (!lstContactFile.isEmpty()) {
                lstMyBackupsModels.addAll(lstContactFile);
            }
            new GetCallLogs().execute();
        }
    }


    /**
     * Imports a contact backup off the main thread behind a non-cancelable dialog. Only .vcf paths
     * are imported; any other path leaves isSuccess false, so the failure message follows the
     * error toast.
     */
    private class RestoreContactsInBG extends AsyncTask<String, Void, Boolean> {

        ProgressDialog pd = new ProgressDialog(MyBackupsActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuccess = false;

            String path = params[0];
            if (path.endsWith(".vcf")) {
                isSuccess = readVcfFile(path);

            } else {
                showToastForLongTime(getString(R.string.error_reading_backup_file), true);
            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);

            pd.dismiss();

            if (isSuccess) {
                showToastForLongTime(getString(R.string.contact_restore_success_msg), true);
            } else {
                showToastForLongTime(getString(R.string.error_msg_while_contact_restore), true);
            }
        }
    }

    /**
     * Restores messages from one SMS CSV file through StaticUtils.restoreSms and reports the
     * Boolean it returns. After the result toast, showDialogToSetSystemDefaultApp is scheduled on
     * the main thread.
     */
    private class RestoreSmsFromBackupList extends AsyncTask<File, Void, Boolean> {

        ProgressDialog pd = new ProgressDialog(MyBackupsActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);

        }

        @Override
        protected Boolean doInBackground(File... params) {
            Boolean result = null;
            if (params != null && params.length > 0) {
                File smsBackupFile = params[0];
                result = StaticUtils.restoreSms(MyBackupsActivity.this, smsBackupFile);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // The dialog is closed while the screen is still there, even when it is finishing;
            // once destroyed, its windows are gone with it.
            if (!isDestroyed()) {
                pd.dismiss();
            }

            if (isFinishing()) {
                return;
            }

            if (result) {
                showToastForShortTime(getString(R.string.restore_complete_success_msg), true);
            } else {
                showToastForShortTime(getString(R.string.error_reading_backup_file), true);
            }

            try {
                // The handler runs on the main looper, and the activity's method reference is
                // posted with a 600 ms delay, after the result toast has been shown.
                final Handler handler = new Handler(getMainLooper());
                handler.postDelayed(MyBackupsActivity.this::showDialogToSetSystemDefaultApp, 600);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Prepares a PackageInstaller session holding every file of a split backup through
     * FileUtils.installApk, which returns the session id or null. On null only the dialog is
     * closed. Otherwise doCommitSession commits the session on the main thread, and any exception
     * becomes a failure toast.
     */
    private class InstallSplitApksAsync extends AsyncTask<File, Void, Integer> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyBackupsActivity.this);
            progressDialog.setMessage(MyBackupsActivity.this.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(File... params) {
            return FileUtils.installApk(getPackageManager().getPackageInstaller(), params);
        }

        @Override
        protected void onPostExecute(Integer session) {
            super.onPostExecute(session);
            progressDialog.dismiss();
            if (session == null) {
                return;
            }
            try {

                FileUtils.doCommitSession(MyBackupsActivity.this, session, false, getPackageManager().getPackageInstaller());
            } catch (Exception ex) {
                ex.printStackTrace();
                showToastForShortTime(getString(R.string.failed_to_install_application), true);
            }

        }
    }
}
