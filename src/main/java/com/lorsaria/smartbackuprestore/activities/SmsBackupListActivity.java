/*
 * Lists the SMS backup CSV files found under the backup folder and, depending on the integer
 * "request" extra (1 to 4), lets the user restore, delete, share or view one of them. A background
 * task fills lstSmsBackupFiles and hands it to the adapter. Every later action indexes that same
 * list by adapter position, so list order and file order must stay aligned. Restoring first needs
 * this app to be the default SMS app: viewClick asks for it, onActivityResult reopens the restore
 * dialog for the stored pos, and after a restore a delayed call runs
 * showDialogToSetSystemDefaultApp. Delete-all removes files from the front of the list in the
 * background and then closes the activity.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.app.ProgressDialog;
import android.app.role.RoleManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.adapter.ContactBackupFileAdapter;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;
import com.lorsaria.smartbackuprestore.utils.logger.CustomLog;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmsBackupListActivity extends BaseActivity implements ContactBackupFileAdapter.Clickable, Complete {
    private static final String TAG = SmsBackupListActivity.class.getName();

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.rvContactFile)
    CustomRecyclerView rvContactFile;

    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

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

    ContactBackupFileAdapter contactBackupFileAdapter;
    /**
     * Shared between the background tasks and the UI thread; GetSmsBackupList replaces the
     * reference, and the delete paths shrink it in place so adapter positions keep matching files.
     */
    private List<File> lstSmsBackupFiles = new ArrayList<>();
    AppPref appPref;
    /**
     * Remembers the tapped position while the user leaves for the default-SMS-app screen, so
     * onActivityResult can reopen the restore dialog for the same file.
     */
    int pos = 0;
    /**
     * Request code for the default-SMS-app prompts; only a RESULT_OK reply with this code reopens
     * the restore dialog.
     */
    private static final int DEFAULT_APP = 12;


    /**
     * Request code whose reply, whatever its result code, leads to
     * showDialogToSetSystemDefaultApp.
     */
    private static final int DEFAULT_SYSTEM_APP = 1928;

    /**
     * Set once the RoleManager request has been shown on Android Q and later; while it is set, the
     * next tap opens the default-apps settings instead, and onResume re-prompts if the app is
     * still not the default.
     */
    private boolean isTwice;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_sms_backup_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        appPref = AppPref.getInstance(this);
        setToolbarText();
        initEmptyRecyclerView();
        // Started only after the adapter is attached, so onPostExecute always has an adapter to
        // update.
        new GetSmsBackupList().execute();
    }

    private void setToolbarText() {
        // A missing extra falls back to 1, so the screen then acts in restore mode; only mode 2
        // shows the delete-all icon, and a value outside 1 to 4 leaves the title unchanged.
        switch (getIntent().getIntExtra("request", 1)) {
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
    }

    private void initEmptyRecyclerView() {
        contactBackupFileAdapter = new ContactBackupFileAdapter(this, this);
        rvContactFile.setItemAnimator(new DefaultItemAnimator());
        rvContactFile.setAdapter(contactBackupFileAdapter);
        rvContactFile.setEmptyView(llEmptyViewMain);
        rvContactFile.setEmptyData(getString(R.string.empty_sms_in_sms_backup_list), false);
    }

    private class GetSmsBackupList extends AsyncTask<Void, Void, Void> {

        ProgressDialog pd = new ProgressDialog(SmsBackupListActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading..");
            pd.show();
            // Non-cancelable, so the list cannot be tapped before it has been filled.
            pd.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            boolean isFileCreated;
            // The folder is the backup path from preferences plus the SMS subfolder, and it is
            // created on first use.
            File file = new File(appPref.getBackupPath(), FileUtils.FOLDER_SMS);

            if (file.exists()) {
                isFileCreated = true;
            } else {
                // If mkdirs fails, the list keeps its earlier contents, which are empty on a fresh
                // start, and the empty view is shown.
                isFileCreated = file.mkdirs();
            }

            if (isFileCreated) {
                lstSmsBackupFiles = getListFiles(file);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // rvContactFile becomes null once the bindings are cleared, so the adapter is updated
            // only while the views still exist.
            if (lstSmsBackupFiles != null && rvContactFile != null) {
                contactBackupFileAdapter.updateList(lstSmsBackupFiles);
                // With no backups found, delete-all is hidden even in delete mode.
                if (lstSmsBackupFiles.size() <= 0) {
                    ivDeleteAll.setVisibility(View.INVISIBLE);
                }
            }
            pd.dismiss();
        }
    }

    /**
     * Walks parentDir recursively and keeps only files whose name starts with "SMS" and ends with
     * ".csv", both case-sensitive: "SMS1.csv" is kept, while "sms1.csv" and "SMS1.txt" are
     * skipped. The order follows listFiles and is not sorted, and a null from listFiles adds
     * nothing for that folder.
     */
    public List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    inFiles.addAll(getListFiles(file));
                } else {
                    if (file.getName().startsWith("SMS") && (file.getName().endsWith(".csv"))) {
                        inFiles.add(file);
                    }
                }
            }
        }
        return inFiles;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled request, leaves the user on the list without
        // restoring.
        if (requestCode == DEFAULT_APP) {
            if (resultCode == RESULT_OK) {
                openRestoreDialog(pos);
            }
        } else if (requestCode == DEFAULT_SYSTEM_APP) {
            showDialogToSetSystemDefaultApp();
        }
    }

    private void openRestoreDialog(final int position) {
        PopUtils.showRestoreDialog(this, getString(R.string.restoreBackup), getString(R.string.restore_sms_backup_title), view -> {
            try {
                // The catch covers only starting the task; restore errors surface through the
                // Boolean result in onPostExecute.
                new RestoreSmsFromBackupList().execute(position);
            } catch (Exception e) {
                showToastForLongTime(getString(R.string.error_reading_backup_file), true);
            }
        }, R.drawable.img_restore);
    }

    @Override
    public void viewClick(int position) {
        // Stored before any branch, because the restore path may leave the activity and come back
        // through onActivityResult.
        pos = position;
        switch (getIntent().getIntExtra("request", 1)) {
            case 1:
                // Below KitKat there is no default-SMS-app rule, so the restore dialog opens
                // straight away.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
                    if (!StaticUtils.isOurAppDefaultMessenger(this)) {
                        showDialogToSetOurAppAsDefaultSMSApp();
                    } else {
                        openRestoreDialog(position);
                    }
                } else {
                    openRestoreDialog(position);
                }
                break;
            case 2:
                PopUtils.showDeleteDialog(this, getString(R.string.DeleteBackup),
                        getString(R.string.delete_sms_backup_msg), view -> {
                            try {
                                // The file is deleted first; only on success is the media scanner
                                // told about the path and the entry removed at the same position,
                                // keeping list and adapter in step.
                                if (new File(lstSmsBackupFiles.get(position).getAbsolutePath()).delete()) {
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(new File(lstSmsBackupFiles.get(position).getAbsolutePath()))));
                                    lstSmsBackupFiles.remove(position);
                                    contactBackupFileAdapter.notifyDataSetChanged();
                                    if (lstSmsBackupFiles.size() <= 0) {
                                        ivDeleteAll.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    showToastForLongTime(getString(R.string.delete_backup_file_error_msg), true);
                                }
                            } catch (Exception e) {
                                showToastForLongTime(getString(R.string.please_select_csv), true);
                            }
                        });


                break;
            case 3:
                File sharePath = new File(lstSmsBackupFiles.get(position).getAbsolutePath());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("*/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            getApplicationContext(),
                            getApplicationContext().getPackageName() + ".provider",
                            sharePath));
                } else {
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharePath));
                }
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text) + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(share, "Share"));
                break;
            case 4:
                File viewPath = new File(lstSmsBackupFiles.get(position).getAbsolutePath());
                Intent intent = new Intent(this, ViewSmsBackupActivity.class);
                // The viewer gets the absolute path under the extra key "image_path".
                intent.putExtra("image_path", viewPath.getAbsolutePath());
                startActivity(intent);
                break;
        }
    }

    private void showDialogToSetOurAppAsDefaultSMSApp() {


        // On Q and later, the first tap requests ROLE_SMS and sets isTwice, and later taps open
        // the default-apps settings. If the role is unavailable or already held, nothing starts,
        // but isTwice is still set. Earlier versions use ACTION_CHANGE_DEFAULT with this package
        // name. Every route uses DEFAULT_APP, so an OK result reopens the restore dialog.
        PopUtils.showDialogToSetOurAppDefaultSmsApp(this, view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (isTwice) {

                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS), DEFAULT_APP);
                } else {
                    isTwice = true;
                    RoleManager roleManager = getSystemService(RoleManager.class);
                    if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                        if (!roleManager.isRoleHeld(RoleManager.ROLE_SMS)) {
                            startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS), DEFAULT_APP);
                        }
                    }
                }
            } else {
                startActivityForResult(new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                        .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName()), DEFAULT_APP);
            }
        });
    }


    /**
     * Restores SMS data from the selected backup file.
     */
    private class RestoreSmsFromBackupList extends AsyncTask<Integer, Void, Boolean> {
        /**
         * Restores the file at the position passed to execute, behind a blocking progress dialog.
         */
        ProgressDialog pd = new ProgressDialog(SmsBackupListActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Stays null when no position was passed.
            Boolean isRestoreDone = null;
            if (params != null && params.length > 0) {
                int position = params[0];
                // Runs on the background thread and reads the same list the adapter shows, so the
                // position matches the tapped row.
                isRestoreDone = StaticUtils.restoreSms(SmsBackupListActivity.this, lstSmsBackupFiles.get(position));
            }
            return isRestoreDone;
        }

        @Override
        protected void onPostExecute(Boolean isDone) {
            super.onPostExecute(isDone);
            pd.dismiss();
            if (isDone) {
                showToastForShortTime(getString(R.string.restore_complete_success_msg), true);
            } else {
                showToastForShortTime(getString(R.string.error_reading_backup_file), true);
            }
            try {
                Handler handler = new Handler(getMainLooper());
                // Waits 600 ms after the toast before calling showDialogToSetSystemDefaultApp, on
                // the main looper.
                handler.postDelayed(SmsBackupListActivity.this::showDialogToSetSystemDefaultApp, 600);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        CustomLog.error("onPause", "called");
        super.onPause();
    }

    @OnClick({R.id.ivBack, R.id.ivDeleteAll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDeleteAll:
                showDeleteAllBackupDialog();
                break;
        }
    }

    private void showDeleteAllBackupDialog() {
        // An empty list shows a toast instead of the confirmation dialog.
        if (lstSmsBackupFiles.size() > 0) {
            PopUtils.showDeleteDialog(this, getString(R.string.DeleteBackup),
                    getString(R.string.delete_all_backup_msg),
                    view -> new DeleteAllBackupFile().execute());
        } else {
            showToastForLongTime(getString(R.string.no_files_to_delete), true);
        }
    }

    /**
     * Deletes every listed backup in the background, updates the adapter with whatever remains,
     * then finishes the activity whatever the outcome.
     */
    private class DeleteAllBackupFile extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pd = new ProgressDialog(SmsBackupListActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isAllDeleted = true;
            try {
                // Always works on index 0 and removes it after a successful delete, so the list
                // empties on full success. The loop stops at the first failure and leaves the
                // failing file and all later ones listed: with three files and a failure on the
                // second, one is removed and false is returned.
                while (lstSmsBackupFiles.size() > 0) {
                    try {
                        if (lstSmsBackupFiles.get(0).delete()) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(lstSmsBackupFiles.get(0))));
                            lstSmsBackupFiles.remove(0);
                        } else {
                            isAllDeleted = false;
                            break;
                        }
                    } catch (Exception e) {

                        isAllDeleted = false;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                isAllDeleted = false;
            }
            return isAllDeleted;
        }

        @Override
        protected void onPostExecute(Boolean isAllDeleted) {
            super.onPostExecute(isAllDeleted);
            pd.dismiss();
            if (rvContactFile != null) {
                if (!isAllDeleted) {
                    showToastForLongTime(getString(R.string.delete_backup_file_error_msg), true);
                }
                // Shows only the files that survived a partial failure before the activity closes.
                contactBackupFileAdapter.updateList(lstSmsBackupFiles);
                contactBackupFileAdapter.notifyDataSetChanged();
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads load only after the consent flag has been stored as true.
        if (AppPref.getInstance(SmsBackupListActivity.this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayNativeAd(flNativeAd, false, this);
            AdUtils.loadInterstitial(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On return from the role or settings screen, the prompt is shown again while the app
            // is still not the default; otherwise isTwice is reset, so the next attempt starts
            // with the role request again.
            if (!StaticUtils.isOurAppDefaultMessenger(this) && isTwice) {
                showDialogToSetOurAppAsDefaultSMSApp();
            } else {
                isTwice = false;
            }
        }
    }

    @Override
    protected Complete getCallBack() {
        return this;
    }

    @Override
    public void onComplete() {
        AdUtils.displayNativeAd(flNativeAd, false, this);
        AdUtils.loadInterstitial(this);
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested after the normal back handling has run.
        super.onBackPressed();
        AdUtils.displayInterstitial(this);
    }
}
