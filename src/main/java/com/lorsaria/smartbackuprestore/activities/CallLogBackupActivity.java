/*
 * Shows how many call logs the device holds and offers two things: backing up the whole log as a
 * CSV file, or opening the list of existing backups to restore, delete, send to the cloud or view
 * them. Every action first checks the storage permission. REQUEST_CODE records which action was
 * tapped, so onRequestPermissionsResult can resume it after a grant. A full backup runs
 * CreateBackupOfCallLog off the main thread: getCallDetails reads every call into lstCallLog,
 * newest first, and generateCSVFileForCallLog writes them to a file supplied by FileUtils. The
 * task's boolean result picks either a success dialog or an error toast. onResume refreshes the
 * count that gates the backup button.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.Calls;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.PermissionUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class CallLogBackupActivity extends BaseActivity implements Complete {

    /**
     * One request code serves every storage permission request and the settings-screen fallback;
     * the action is told apart by REQUEST_CODE, not by this value.
     */
    private static final int STORAGEPERMISSION = 117;
    @BindView(R.id.btnAllCallLogs)
    AppCompatButton btnAllCallLogs;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.tvBackup)
    AppCompatTextView tvBackup;
    @BindView(R.id.ivBackupAll)
    AppCompatImageView ivBackupAll;
    @BindView(R.id.tvContactCount)
    AppCompatTextView tvContactCount;
    @BindView(R.id.llDelete)
    LinearLayout llDelete;
    @BindView(R.id.llViewBackup)
    LinearLayout llViewBackup;
    @BindView(R.id.llRestore)
    LinearLayout llRestore;
    @BindView(R.id.llSendCloud)
    LinearLayout llSendCloud;
    AppPref appPref;
    /**
     * Only onResume updates this; while it is 0, the backup button shows the empty-backup dialog
     * instead of starting a backup.
     */
    private int totalCount = 0;
    ArrayList<Calls> lstCallLog = new ArrayList<>();
    int allCount = 0;
    /**
     * Values 1 to 4 go unchanged as the "request" extra to CallLogBackupListActivity, for restore,
     * delete, send to cloud and view; 5 means back up all. It is set before any permission request
     * because the result handler reads it to decide what to resume.
     */
    int REQUEST_CODE = 1;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_contact_backup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen reuses the contact backup layout and makes visible the button that opens
        // AllCallLogActivity.
        btnAllCallLogs.setVisibility(View.VISIBLE);
        appPref = AppPref.getInstance(this);
        boolean isFirstTime = appPref.getValue("firstTym", true);
        if (isFirstTime) {
            CreateBackupOfCallLogStoreDb createBackupOfCallLogStoreDb = new CreateBackupOfCallLogStoreDb();
            createBackupOfCallLogStoreDb.execute();
            // The flag is cleared as soon as the task starts, not when it finishes, so the task
            // runs only on the first launch with these preferences even if it fails.
            appPref.setValue("firstTym", false);
        }
        tvTitle.setText(getString(R.string.call_log_backups));
    }

    @OnClick({R.id.ivBack, R.id.llRestore, R.id.llDelete, R.id.llSendCloud, R.id.ivBackupAll, R.id.llViewBackup, R.id.btnAllCallLogs})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivBackupAll:
                onClickOfBackupAll();
                break;
            case R.id.llRestore:
                REQUEST_CODE = 1;
                if (PermissionUtils.hasPermissions(this, storagePermission)) {
                    openCallLogBackupListActivity(REQUEST_CODE);
                } else {
                    PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                }
                break;
            case R.id.llDelete:
                REQUEST_CODE = 2;
                if (PermissionUtils.hasPermissions(this, storagePermission)) {
                    openCallLogBackupListActivity(REQUEST_CODE);
                } else {
                    PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                }
                break;
            case R.id.llSendCloud:
                REQUEST_CODE = 3;
                if (PermissionUtils.hasPermissions(this, storagePermission)) {
                    openCallLogBackupListActivity(REQUEST_CODE);
                } else {
                    PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                }
                break;
            case R.id.llViewBackup:
                REQUEST_CODE = 4;
                if (PermissionUtils.hasPermissions(this, storagePermission)) {
                    openCallLogBackupListActivity(REQUEST_CODE);
                } else {
                    PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                }
                break;
            case R.id.btnAllCallLogs:
                startActivity(new Intent(CallLogBackupActivity.this, AllCallLogActivity.class));
                break;
        }
    }

    private void onClickOfBackupAll() {
        // Example: with 0 call logs counted, or when onResume returned early for lack of
        // READ_CALL_LOG, the empty-backup dialog appears and no permission is requested.
        if (totalCount > 0) {
            REQUEST_CODE = 5;
            if (PermissionUtils.hasPermissions(this, storagePermission)) {
                openBackupDialog();
            } else {
                PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
            }
        } else {
            PopUtils.showAlertDialogForEmptyBackup(this, view -> {
            });
        }
    }

    private void openCallLogBackupListActivity(int requestCode) {
        Intent intent = new Intent(this, CallLogBackupListActivity.class);
        intent.putExtra("request", requestCode);
        startActivity(intent);
    }

    private void openBackupDialog() {
        PopUtils.showBackupDialog(this, view -> {
            CreateBackupOfCallLog backupOfCallLog = new CreateBackupOfCallLog();
            backupOfCallLog.execute();
        });
    }


    public class CreateBackupOfCallLog extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog pd = new ProgressDialog(CallLogBackupActivity.this);

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Does both the provider query and the file write on the worker thread and returns
            // whether the CSV was written.
            return getCallDetails(CallLogBackupActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            pd.dismiss();
            // The result is false only when writing the CSV threw; an empty call log still writes
            // an empty file and reports success.
            if (aBoolean) {
                PopUtils.showDialogForBackupCompletion(CallLogBackupActivity.this, view -> {
                });
            } else {
                showToastForLongTime(getString(R.string.backup_creation_error_msg), true);
            }

        }

        @Override
        protected void onPreExecute() {
            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case STORAGEPERMISSION:
                // Only the first grant result is examined to decide whether to resume the saved
                // action.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    switch (REQUEST_CODE) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            openCallLogBackupListActivity(REQUEST_CODE);
                            break;
                        case 5:
                            openBackupDialog();
                            break;

                    }
                } else {
                    PermissionUtils.hideDialogWhenDeniedPermission();
                    PermissionUtils.showDialogWhenDeniedPermission(this, getString(R.string.storage_permission_msg), null, view -> {
                        // When shouldShowRequestPermissions is true the request is repeated;
                        // otherwise the app's settings screen is opened with the same request
                        // code.
                        if (PermissionUtils.shouldShowRequestPermissions(this, storagePermission)) {
                            PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                        } else {
                            StaticUtils.openSettingScreen(this, STORAGEPERMISSION);
                        }
                    }, view -> {
                    });
                }
                break;
        }


    }


    /**
     * The call-log provider query needs READ_CALL_LOG; SecurityException is what the resolver
     * raises without it, and only the storage permission is checked before a backup.
     */
    private boolean getCallDetails(Context context) throws SecurityException {
        // Start from an empty list so repeated backups do not duplicate entries
        lstCallLog.clear();
        // Sorting by DATE DESC puts the newest call first in the CSV.
        Cursor managedCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null,
                null, CallLog.Calls.DATE + " DESC");
        if (managedCursor != null) {
            int id = managedCursor.getColumnIndex(CallLog.Calls._ID);
            int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            int img;
            // CACHED_PHOTO_URI is read only on API 23 and above; below that the photo stays null.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                img = managedCursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI);
            } else {
                img = -1;
            }
            int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
            while (managedCursor.moveToNext()) {
                String callType = null;
                // TYPE is stored as an integer; any type other than outgoing, incoming or missed
                // leaves callType null, which the CSV writes as "null".
                int dircode = Integer.parseInt(managedCursor.getString(type));
                switch (dircode) {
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
                String callDate = managedCursor.getString(date);

                // Concatenating "" turns a null date into the text "null" before it reaches the
                // Calls object.
                lstCallLog.add(new Calls(managedCursor.getString(id), img < 0 ? null : managedCursor.getString(img), managedCursor.getString(name), managedCursor.getString(number), callType, callDate + "", managedCursor.getString(duration),false));

            }
        }
        if (managedCursor != null) {
            managedCursor.close();
        }
        // allCount records how many calls this run read.
        allCount = lstCallLog.size();
        return generateCSVFileForCallLog(lstCallLog);
    }

    /**
     * Writes one line per call: id, name, number, type, img, date, duration. Writer.append writes
     * null fields as "null". A name holding a comma is quoted, with its quotes doubled, so the
     * CSV readers keep it in one column; no other value is quoted.
     */
    private boolean generateCSVFileForCallLog(ArrayList<Calls> callList) {
        try {
            // A failure while creating the file or writing to it lands in one of the catch blocks
            // below and comes back as false.
            File fileTemp = FileUtils.createFileForCallLogsBackup(appPref,false);
            FileWriter writer = new FileWriter(fileTemp);
            for (Calls temp : callList) {
                String name = temp.getName();
                if (name != null && name.contains(",")) {
                    name = "\"" + name.replace("\"", "\"\"") + "\"";
                }
                writer.append(temp.getId()).append(",").append(name).append(",").append(temp.getNumber()).append(",")
                        .append(temp.getType()).append(",").append(temp.getImg()).append(",").append(temp.getDate())
                        .append(",").append(temp.getDuration());
                writer.append('\n');
            }
            writer.flush();
            writer.close();
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int count = 0;
        ContentResolver cr = getContentResolver();
        // Without READ_CALL_LOG the method returns before counting, so tvContactCount and
        // totalCount keep their previous values and no native ad is loaded on this resume.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_CALL_LOG)) {
            return;
        }
        // Only the row count is needed, so the cursor is queried with no projection and closed
        // right after counting.
        Cursor c = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        if (c != null) {
            count = c.getCount();
        }
        totalCount = count;
        // Example: 42 rows are shown as "42 " followed by the call_logs string.
        tvContactCount.setText(String.valueOf(count).concat(" ").concat(getString(R.string.call_logs)));
        if (c != null) {
            c.close();
        }

        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayNativeAd(flNativeAd, true, this);
        }
    }

    @Override
    public void onComplete() {
        // Unlike onResume, this shows the native ad without checking the consent flag.
        AdUtils.displayNativeAd(flNativeAd, true, this);
    }

    @Override
    protected Complete getCallBack() {
        return this;
    }
}
