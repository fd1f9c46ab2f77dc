/*
 * Shows how many messages the SMS provider holds and routes taps either to SmsBackupListActivity
 * or to a full backup written as a CSV file. The tapped action is kept in REQUEST_CODE (1 restore,
 * 2 delete, 3 send to cloud, 4 view, 5 backup all), so that after a permission grant
 * onRequestPermissionsResult can resume it. A full backup runs in CreateBackupOfSMS. On a worker
 * thread, getSMSBackup reads every row into lstSmsData and generateCsvFileForSMS writes one line
 * per message. onPostExecute then reports success or failure on the main thread.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.SmsData;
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

public class SmsBackupActivity extends BaseActivity implements Complete {

    private static final String TAG = SmsBackupActivity.class.getName();
    /**
     * Request code shared by every storage prompt on this screen; after a grant, REQUEST_CODE, not
     * this value, decides what happens.
     */
    private final static int STORAGEPERMISSION = 117;
    @BindView(R.id.ivBackupAll)
    AppCompatImageView ivBackupAll;
    @BindView(R.id.tvContactCount)
    AppCompatTextView tvContactCount;
    @BindView(R.id.tvBackup)
    AppCompatTextView tvBackup;
    @BindView(R.id.llSendCloud)
    LinearLayout llSendCloud;
    AppPref appPref;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    /**
     * The action waiting on permission, set before each check. It keeps the last tapped action and
     * starts at 1.
     */
    int REQUEST_CODE = 1;
    @BindView(R.id.btnAllCallLogs)
    AppCompatButton btnAllCallLogs;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.llRestore)
    LinearLayout llRestore;
    @BindView(R.id.llViewBackup)
    LinearLayout llViewBackup;
    @BindView(R.id.llDelete)
    LinearLayout llDelete;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    /**
     * Message count from displayCurrentNumberOfSmsInView. It stays 0 when the query returns no
     * cursor, and then backup-all shows the empty-backup alert.
     */
    private int totalCount = 0;
    /**
     * Filled by getSMSBackup on the background thread and cleared at the start of each backup, so
     * repeated runs do not duplicate rows.
     */
    public ArrayList<SmsData> lstSmsData = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_contact_backup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        tvTitle.setText(getString(R.string.sms_backups));
        appPref = AppPref.getInstance(SmsBackupActivity.this);
        displayCurrentNumberOfSmsInView();
    }

    /**
     * Counts rows using the same columns getSMSBackup reads. This runs only from onCreate, so the
     * count is not refreshed on resume.
     */
    private void displayCurrentNumberOfSmsInView() {
        Uri smsUri = Uri.parse("content://sms");
        // No selection is given, so every row the provider returns is counted, of every message
        // type.
        Cursor c = getContentResolver().query(smsUri, new String[]{"_id", "thread_id", "address", "person", "date", "body", "type"}, null,
                null, null);
        if (c != null)
            totalCount = c.getCount();
        tvContactCount.setText(String.valueOf(totalCount).concat(" ").concat(getString(R.string.sms)));
        if (c != null) c.close();
    }


    /**
     * The four list actions each store their code in REQUEST_CODE before the permission check, and
     * the list screen gets that same code as its "request" extra.
     */
    @OnClick({R.id.ivBackupAll, R.id.ivBack, R.id.llRestore, R.id.llDelete, R.id.llViewBackup, R.id.llSendCloud})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivBackupAll:
                onClickOfBackupAll();
                break;
            case R.id.llSendCloud:
                REQUEST_CODE = 3;
                if (PermissionUtils.hasPermissions(this, storagePermission))
                    openSmsBackupListActivity(REQUEST_CODE);
                else PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                break;
            case R.id.llRestore:
                REQUEST_CODE = 1;
                if (PermissionUtils.hasPermissions(this, storagePermission)) {
                    openSmsBackupListActivity(REQUEST_CODE);
                } else
                    PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                break;

            case R.id.llDelete:
                REQUEST_CODE = 2;
                if (PermissionUtils.hasPermissions(this, storagePermission)) {
                    openSmsBackupListActivity(REQUEST_CODE);
                } else
                    PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                break;
            case R.id.llViewBackup:
                REQUEST_CODE = 4;
                if (PermissionUtils.hasPermissions(this, storagePermission)) {
                    openSmsBackupListActivity(REQUEST_CODE);
                } else
                    PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                break;

        }
    }

    private void onClickOfBackupAll() {
        // With no messages counted, nothing is backed up; an alert whose button handler is empty
        // is shown instead.
        if (totalCount > 0) {
            REQUEST_CODE = 5;
            if (PermissionUtils.hasPermissions(this, smsPermission)) {
                openSmsBackupDialog();
            } else {
                PermissionUtils.requestPermission(this, storagePermission,
                        STORAGEPERMISSION);
            }
        } else {
            PopUtils.showAlertDialogForEmptyBackup(this, view -> {

            });
        }

    }

    private void openSmsBackupListActivity(int request) {

        Intent intent = new Intent(this, SmsBackupListActivity.class);
        intent.putExtra("request", request);
        this.startActivity(intent);
    }

    private void openSmsBackupDialog() {
        // The backup starts only from the dialog's button. A new task instance is made each time
        // because an AsyncTask instance can be executed only once.
        PopUtils.showBackupDialog(this, v -> {
            new CreateBackupOfSMS().execute();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant is read from the first result only. It resumes the action saved in REQUEST_CODE:
        // 1 to 4 open the list and 5 opens the backup dialog; any other value does nothing.
        if (requestCode == STORAGEPERMISSION) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (REQUEST_CODE) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        openSmsBackupListActivity(REQUEST_CODE);
                        break;
                    case 5:
                        openSmsBackupDialog();
                        break;
                }
            } else {
                PermissionUtils.hideDialogWhenDeniedPermission();
                // The positive button asks again while the system still allows a prompt, and
                // otherwise opens the app's settings screen with STORAGEPERMISSION. The negative
                // button does nothing.
                PermissionUtils.showDialogWhenDeniedPermission(
                        this,
                        getString(R.string.sms_permission_msg),
                        null,
                        view -> {
                            if (PermissionUtils.shouldShowRequestPermissions(SmsBackupActivity.this, storagePermission))
                                PermissionUtils.requestPermission(
                                        SmsBackupActivity.this,
                                        storagePermission,
                                        STORAGEPERMISSION);
                            else
                                StaticUtils.openSettingScreen(SmsBackupActivity.this, STORAGEPERMISSION);
                        },
                        view -> {

                        });
            }
        }
    }

    /**
     * Backs up all messages off the main thread behind a non-cancelable progress dialog. The
     * result tells whether the CSV file was written.
     */
    public class CreateBackupOfSMS extends AsyncTask<Void, Void, Boolean> {
        /**
         * Built when the task is created, so each backup run has its own dialog bound to this
         * activity.
         */
        ProgressDialog pd = new ProgressDialog(SmsBackupActivity.this);

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs on a worker thread; every provider read and file write of the backup happens
            // here.
            return getSMSBackup();
        }


        @Override
        protected void onPostExecute(Boolean aBoolean) {
            pd.dismiss();
            // false covers a missing or unwritable file, a failed write, and a query with no rows;
            // all three show the same error toast.
            if (aBoolean) {
                PopUtils.showDialogForBackupCompletion(SmsBackupActivity.this, v -> {

                });
            } else {
                showToastForLongTime(getString(R.string.backup_creation_error_msg), true);
            }
        }

        @Override
        protected void onPreExecute() {
            pd.setMessage("Loading..");
            pd.show();
            // Not cancelable, so a back press cannot dismiss the dialog while the file is being
            // written.
            pd.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Returns false without touching any file when the query gives no cursor or no rows; otherwise
     * it returns the result of the CSV write. The cursor is closed after the write, and a failure
     * to close is only logged.
     */
    private boolean getSMSBackup() {

        lstSmsData.clear();

        Uri smsUri = Uri.parse("content://sms");

        String[] reqCols = new String[]{"_id", "thread_id", "address", "person", "date", "body", "type"};
        Cursor c = getContentResolver().query(smsUri, reqCols, null, null, null);
        boolean isCreated = false;
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                // Each column is looked up by name for every row and read as a string. A null
                // column gives a null string, and Writer.append writes a null value as the text
                // "null", so only body and address are guarded later.
                String id = c.getString(c.getColumnIndex(reqCols[0]));
                String threadId = c.getString(c.getColumnIndex(reqCols[1]));
                String address = c.getString(c.getColumnIndex(reqCols[2]));
                String person = c.getString(c.getColumnIndex(reqCols[3]));
                String date = c.getString(c.getColumnIndex(reqCols[4]));
                String body = c.getString(c.getColumnIndex(reqCols[5]));
                String type = c.getString(c.getColumnIndex(reqCols[6]));

                lstSmsData.add(new SmsData(id, threadId, address, person, date, body, type));
            }
            isCreated = generateCsvFileForSMS(lstSmsData);
        }
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCreated;
    }

    /**
     * Generate CSV file for message
     *
     * @param msgData : List of message
     * @return whether the whole file was written
     */
    private boolean generateCsvFileForSMS(ArrayList<SmsData> msgData) {
        FileWriter writer = null;
        try {
            // A null or nonexistent file returns false before any writer is opened, so no partial
            // file is produced by this path.
            File file = FileUtils.createFileForSmsBackup(appPref, false);
            if (file == null) return false;
            if (!file.exists()) return false;
            // FileWriter is opened without the append flag, so any earlier content of this file is
            // replaced.
            writer = new FileWriter(file);
            for (SmsData smsData : msgData) {
                // In the body, commas become "&&&", semicolons "@@@", newlines "$$$" and double
                // quotes '~'. For example, Hi, "ok" is written as Hi&&& ~ok~. Commas in the
                // address become "&&&"; other fields are written as read. A null body or address,
                // as a draft may have, is written empty.
                String body = smsData.getBody() == null ? "" : smsData.getBody();
                String address = smsData.getAddress() == null ? "" : smsData.getAddress();
                String escapedBody = body.replace(",", "&&&").replace(";", "@@@");
                String singleLineBody = escapedBody.replace("\n", "$$$");
                // Each record holds id, thread id, address, person, date, body and type, in that
                // order, and the file has no header row.
                writer.append(smsData.getId())
                        .append(",")
                        .append(smsData.getThreadId())
                        .append(",")
                        .append(address.replace(",", "&&&"))
                        .append(",")
                        .append(smsData.getPerson())
                        .append(",")
                        .append(smsData.getDate())
                        .append(",")
                        .append(singleLineBody.replace('"', '~'))
                        .append(",")
                        .append(smsData.getType());
                writer.append('\n');
            }
            // true is returned only after every message has been appended and flushed; any
            // exception goes to a catch and the method returns false.
            writer.flush();
            writer.close();
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also closes the file after a failed write.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The native ad loads only with stored consent, while showDialogToSetSystemDefaultApp runs
        // on every resume either way.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayNativeAd(flNativeAd, true, this);
        }
        showDialogToSetSystemDefaultApp();
    }

    @Override
    public void onComplete() {
        AdUtils.displayNativeAd(flNativeAd, true, this);

    }

    @Override
    protected Complete getCallBack() {
        // Returns this activity as the Complete callback, so onComplete above loads the native ad
        // into flNativeAd.
        return this;
    }
}
