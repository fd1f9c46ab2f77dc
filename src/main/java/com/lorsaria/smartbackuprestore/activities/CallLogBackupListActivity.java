/*
 * Lists the call-log backup CSV files kept under the app's backup folder and, depending on the
 * integer "request" extra, restores, deletes, shares or opens the tapped file. init picks the mode
 * and toolbar title and sets up the adapter, then GetCallLogs scans the folder off the main thread
 * and hands the file list to the adapter. A row tap arrives through viewClick, which reads the
 * same extra again to choose the action. A restore first loads the device call log into
 * lstCallLog, then inserts each CSV row not already present. lstCallLogFiles is shared by the
 * list, both delete paths and the background tasks, so adapter positions always index into it.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import au.com.bytecode.opencsv.CSVReader;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.adapter.ContactBackupFileAdapter;
import com.lorsaria.smartbackuprestore.datalayers.model.Calls;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.logger.CustomLog;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CallLogBackupListActivity extends BaseActivity implements ContactBackupFileAdapter.Clickable, Complete {

    private static final String TAG = CallLogBackupListActivity.class.getName();
    /**
     * Backup files shown in the list, in the order the folder scan found them. GetCallLogs
     * replaces it as a whole, and the single and delete-all paths shrink it in place.
     */
    List<File> lstCallLogFiles = new ArrayList<>();
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvContactFile)
    CustomRecyclerView rvContactFile;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivDeleteAll)
    ImageView ivDeleteAll;
    @BindView(R.id.toolbar)
    AppBarLayout toolbar;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    AppPref appPref;
    ContactBackupFileAdapter contactBackupFileAdapter;
    /**
     * Snapshot of the device call log, filled by getCallDetails just before a restore and read by
     * checkCallLog to skip rows already on the device. Nothing in this class clears it.
     */
    private ArrayList<Calls> lstCallLog = new ArrayList<>();
    /**
     * Position of the file chosen for restore. The restore dialog's click handler sets it, and
     * RestoreBackupOfCallLog reads it on its worker thread, because that task takes no parameters.
     */
    int pos = 0;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_call_log_backup_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        appPref = AppPref.getInstance(CallLogBackupListActivity.this);

        // Mode from the launching intent: 1 restore, 2 delete, 3 share, 4 view. A missing extra
        // means restore. Only delete mode shows the delete-all icon, and any other value leaves
        // the title and icon as the layout sets them.
        int request = getIntent().getIntExtra("request", 1);
        switch (request) {
            case 1:
                tvToolbarTitle.setText(R.string.restore_backup);
                ivDeleteAll.setVisibility(View.INVISIBLE);
                break;

            case 2:
                tvToolbarTitle.setText(R.string.delete_backup);
                ivDeleteAll.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvToolbarTitle.setText(R.string.share_backup);
                ivDeleteAll.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tvToolbarTitle.setText(R.string.view_backup);
                ivDeleteAll.setVisibility(View.INVISIBLE);
                break;

        }
        // The adapter must exist before GetCallLogs starts, because that task's onPostExecute
        // calls updateList on it.
        initEmptyRecyclerView();
        new GetCallLogs().execute();
    }

    private void initEmptyRecyclerView() {
        contactBackupFileAdapter = new ContactBackupFileAdapter(this,this);
        rvContactFile.setItemAnimator(new DefaultItemAnimator());
        rvContactFile.setAdapter(contactBackupFileAdapter);
        rvContactFile.setEmptyView(llEmptyViewMain);
        rvContactFile.setEmptyData(getString(R.string.empty_call_logs_msg), false);
    }

    /**
     * Reads the whole call log, newest first, into lstCallLog. The numeric call type is turned
     * into the same text label a backup CSV holds, so checkCallLog can compare labels directly. A
     * missing READ_CALL_LOG permission surfaces as a SecurityException, which propagates to the
     * caller. The context parameter is not read.
     */
    private void getCallDetails(Context context) throws SecurityException {

        Cursor managedCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                null, null, null, CallLog.Calls.DATE + " DESC");
        if (managedCursor != null) {
            int idColumn = managedCursor.getColumnIndex(CallLog.Calls._ID);
            int nameColumn = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            int photoColumn = 0;
            // The CACHED_PHOTO_URI column is only defined from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                photoColumn = managedCursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI);
            }
            int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);

            while (managedCursor.moveToNext()) {
                String dir = null;
                // Any type other than outgoing, incoming or missed leaves dir null.
                int dircode = Integer.parseInt(managedCursor.getString(type));
                switch (dircode) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        dir = this.getString(R.string.dialledCall);
                        break;

                    case CallLog.Calls.INCOMING_TYPE:
                        dir = this.getString(R.string.ReceivedCall);
                        break;

                    case CallLog.Calls.MISSED_TYPE:
                        dir = this.getString(R.string.missedCall);
                        break;
                }
                // The date stays the raw millisecond string, because checkCallLog compares it as
                // text with column 5 of each CSV row. For example, a stored value of 1234 matches
                // only the CSV text "1234".
                String callDate = managedCursor.getString(date);
                lstCallLog.add(new Calls(managedCursor.getString(idColumn), managedCursor.getString(photoColumn), managedCursor.getString(nameColumn), managedCursor.getString(number), dir, "" + callDate, managedCursor.getString(duration), false));
            }
        }
        if (managedCursor != null) {
            managedCursor.close();
        }
    }

    /**
     * Walks parentDir and every subfolder recursively. It collects files whose names start with
     * "CALL_LOG" and end with ".csv". A missing or unreadable folder makes listFiles return null,
     * so that branch contributes an empty list.
     */
    public List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    inFiles.addAll(getListFiles(file));
                } else {
                    if (file.getName().startsWith("CALL_LOG") && file.getName().endsWith(".csv")) {
                        inFiles.add(file);
                    }
                }
            }
        }
        return inFiles;
    }

    /**
     * Each CSV row holds: 0 id, 1 name, 2 number, 3 type label, 4 photo URI, 5 date in ms, 6
     * duration. Rows with fewer than 7 columns, such as a blank line, are skipped. The reader is
     * closed on every way out.
     */
    private void restoreCallLog(int pos) throws IOException {
        // pos indexes lstCallLogFiles. This runs on the restore task's worker thread.
        String backupPath = lstCallLogFiles.get(pos).getAbsolutePath();
        CSVReader reader = new CSVReader(new FileReader(backupPath));
        try {
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                if (nextLine.length < 7) {
                    continue;
                }
                System.out.println(nextLine[0] + " # " + nextLine[1] + " #  " + nextLine[2] + " #  " + nextLine[3] +
                        " #  " + nextLine[4] + " #  "
                        + nextLine[5] + " #  " + nextLine[6]);
                // Rows matching a call already on the device are skipped, so restoring the same
                // file twice adds nothing the second time.
                if (checkCallLog(nextLine)) {
                    // The default MISSED_TYPE is kept only when the label equals the missed-call
                    // text. Any unrecognised label falls through to INCOMING_TYPE.
                    int callType = CallLog.Calls.MISSED_TYPE;
                    if (nextLine[3].equals(this.getString(R.string.dialledCall))) {
                        callType = CallLog.Calls.OUTGOING_TYPE;
                    } else if (nextLine[3].equals(this.getString(R.string.ReceivedCall))) {
                        callType = CallLog.Calls.INCOMING_TYPE;
                    } else if (!nextLine[3].equals(this.getString(R.string.missedCall))) {
                        callType = CallLog.Calls.INCOMING_TYPE;
                    }
                    ContentValues contentVal = new ContentValues();
                    contentVal.put(CallLog.Calls.TYPE, callType);
                    // A non-numeric date throws NumberFormatException. That is not an IOException,
                    // so the catch in RestoreBackupOfCallLog does not handle it.
                    contentVal.put(CallLog.Calls.DATE, Long.parseLong(nextLine[5]));
                    contentVal.put(CallLog.Calls.DURATION, nextLine[6]);
                    contentVal.put(CallLog.Calls.NUMBER, nextLine[2]);

                    // The literal text "null" in the name column means the call had no cached
                    // name, so that column is left out of the insert.
                    if (!nextLine[1].equals("null")) {
                        contentVal.put(CallLog.Calls.CACHED_NAME, nextLine[1]);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        contentVal.put(CallLog.Calls.CACHED_PHOTO_URI, nextLine[4]);
                    }
                    CustomLog.error(TAG, nextLine[0] + nextLine[1] + nextLine[2] + nextLine[3] + nextLine[4] + nextLine[5] + nextLine[6]);
                    // Without WRITE_CALL_LOG the method returns at the first new row and inserts
                    // nothing further. The calling task still reports success.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    getContentResolver().insert(CallLog.Calls.CONTENT_URI, contentVal);
                }
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Returns false when a device call matches on number, duration, date and type label, all
     * compared as exact strings. True means the row is new. It scans lstCallLog linearly, once for
     * each CSV row.
     */
    private boolean checkCallLog(String[] csvline) {

        for (Calls e : lstCallLog) {
            if (csvline[2].equals(e.getNumber()) && csvline[6].equals(e.getDuration()) && csvline[5].equals(e.getDate()) && csvline[3].equals(e.getType()))
                return false;
        }
        return true;
    }

    @Override
    public void viewClick(int pos) {
        // Reads the same extra and default as init, so a tap always performs the action the
        // toolbar title names.
        int request = getIntent().getIntExtra("request", 1);
        switch (request) {
            case 1:
                onClickOfRestoreBackup(pos);
                break;

            case 2:
                onClickOfDeleteBackup(pos);
                break;
            case 3:
                onClickOfShareBackup(pos);
                break;
            case 4:
                onClickOfViewBackup(pos);
                break;

        }
    }

    private void onClickOfViewBackup(int pos) {
        Intent i = new Intent(CallLogBackupListActivity.this, ViewCallLogActivity.class);
        i.putExtra("path", lstCallLogFiles.get(pos).getAbsolutePath());
        startActivity(i);
    }

    private void onClickOfShareBackup(int pos) {
        File originalFile = new File(lstCallLogFiles.get(pos).getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", originalFile));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(originalFile));
        }
        intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.share_app_text)
                + "\n"
                + "\n"
                + "https://play.google.com/store/apps/details?id=" + getPackageName());
        this.startActivity(Intent.createChooser(intent, "Share"));
    }

    private void onClickOfDeleteBackup(final int pos) {
        // The file is deleted only after the dialog confirms. After a successful delete, the media
        // scanner is told, the entry is removed from the list, and the delete-all icon is hidden
        // once the list is empty. A delete that returns false changes nothing and shows nothing,
        // while an exception shows the error toast.
        PopUtils.showDeleteDialog(this, getString(R.string.DeleteBackup), getString(R.string.delete_backup_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File file = new File(lstCallLogFiles.get(pos).getAbsolutePath());
                    if (file.exists()) {
                        if (file.delete()) {
                            // Asks the media scanner to rescan the deleted path so other apps stop
                            // listing the file.
                            CallLogBackupListActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(lstCallLogFiles.get(pos).getAbsolutePath()))));
                            lstCallLogFiles.remove(pos);
                            if (lstCallLogFiles.size() <= 0) {
                                ivDeleteAll.setVisibility(View.INVISIBLE);
                            }
                            contactBackupFileAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    showToastForLongTime(getString(R.string.please_select_csv), true);
                }
            }
        });
    }

    private void onClickOfRestoreBackup(final int pos) {

        PopUtils.showRestoreDialog(this, getString(R.string.restoreBackup), getString(R.string.restore_call_log_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stores pos in the field because the task reads it there instead of taking it
                    // as a parameter.
                    CallLogBackupListActivity.this.pos = pos;
                    new RestoreBackupOfCallLog().execute();

                } catch (Exception e) {
                    showToastForLongTime(getString(R.string.please_select_csv), true);
                }
            }
        }, R.drawable.img_restore);

    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @OnClick({R.id.ivBack, R.id.ivDeleteAll})
    public void onClick(View v) {
        // ButterKnife routes both icons here, as the binding class wires them.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDeleteAll:
                showDeleteAllBackupDialog();
                break;
        }
    }

    private void showDeleteAllBackupDialog() {
        // The confirmation dialog only appears when there is something to delete.
        if (lstCallLogFiles.size() > 0) {
            PopUtils.showDeleteDialog(this, getString(R.string.DeleteBackup), getString(R.string.delete_all_backup_msg), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DeleteAllBackupFile().execute();
                }
            });
        } else {
            showToastForLongTime(getString(R.string.no_files_to_delete), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are loaded only once the consent flag is stored as true in preferences.
        if (AppPref.getInstance(CallLogBackupListActivity.this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayNativeAd(flNativeAd, false, CallLogBackupListActivity.this);
            AdUtils.loadInterstitial(CallLogBackupListActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdUtils.displayInterstitial(CallLogBackupListActivity.this);
    }

    @Override
    public void onComplete() {
        AdUtils.displayNativeAd(flNativeAd, false, CallLogBackupListActivity.this);
        AdUtils.loadInterstitial(CallLogBackupListActivity.this);
    }

    @Override
    protected Complete getCallBack() {
        return this;
    }

    public class GetCallLogs extends AsyncTask<Void, Void, String> {

        /**
         * The dialog is built when the task object is created, so the task must be created on the
         * UI thread while the activity is alive.
         */
        ProgressDialog pd = new ProgressDialog(CallLogBackupListActivity.this);

        @Override
        protected void onPreExecute() {
            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Replaces the shared list from the worker thread. The UI reads it only afterwards, in
            // onPostExecute.
            lstCallLogFiles = getListFiles(new File(appPref.getBackupPath(), FileUtils.FOLDER_CALL_LOG));
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String s) {

            // The bound views are null once the bindings have been cleared, so the list is only
            // updated while they still exist.
            if (rvContactFile != null) {

                contactBackupFileAdapter.updateList(lstCallLogFiles);
                if (lstCallLogFiles.size() <= 0) {
                    ivDeleteAll.setVisibility(View.INVISIBLE);
                }
            }
            pd.dismiss();
        }
    }


    private class DeleteAllBackupFile extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pd = new ProgressDialog(CallLogBackupListActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Always deletes the first entry and removes it on success, so the loop ends when
                // the list is empty. A failed delete returns false instead of retrying the same
                // file.
                while (lstCallLogFiles.size() > 0) {
                    try {
                        if (lstCallLogFiles.get(0).delete()) {
                            CallLogBackupListActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(lstCallLogFiles.get(0))));
                            lstCallLogFiles.remove(0);
                        } else {
                            // A file that cannot be deleted would otherwise keep the loop spinning
                            return false;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            pd.dismiss();
            // The adapter gets whatever files remain, so after a partial failure it shows the
            // files that could not be deleted.
            if (rvContactFile != null) {
                if (!aBoolean) {
                    showToastForLongTime(getString(R.string.delete_backup_file_error_msg), true);
                }
                contactBackupFileAdapter.updateList(lstCallLogFiles);
            }
            // The activity closes whether or not every file was deleted.
            finish();
        }
    }

    /**
     * Loads the device call log, then inserts the new rows of the chosen backup. The outcome
     * message is shown as a toast.
     */
    public class RestoreBackupOfCallLog extends AsyncTask<Void, Void, String> {

        ProgressDialog pd = new ProgressDialog(CallLogBackupListActivity.this);

        @Override
        protected void onPreExecute() {
            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A SecurityException from getCallDetails is not caught here.
            getCallDetails(CallLogBackupListActivity.this);
            try {
                restoreCallLog(pos);
            } catch (IOException e) {
                e.printStackTrace();
                return getString(R.string.error_reading_backup_file);
            }
            // This success text is returned even when restoreCallLog stopped early for lack of
            // write permission.
            return getString(R.string.restore_complete_success_msg);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String s) {

            pd.dismiss();
            // s is the message of the outcome: the read error or the success text.
            showToastForShortTime(s, true);

        }
    }
}
