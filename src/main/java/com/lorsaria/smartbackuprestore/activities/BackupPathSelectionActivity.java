/*
 * Lets the user browse external storage one directory at a time and save the directory on screen
 * as the backup location. Each navigation step runs GetFileList on a background thread. The task
 * returns the parent directory followed by the children of the chosen directory, and the result
 * replaces the adapter's rows. currentFilePath holds the directory last requested, and Save writes
 * it to AppPref and closes the screen. A banner ad is shown on resume when the consent flag is
 * stored, and also when the base class calls back through Complete.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.adapter.FileListAdapter;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackupPathSelectionActivity extends BaseActivity implements Complete{

    @BindView(R.id.toolbar)
    AppBarLayout toolbar;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.rvFileList)
    CustomRecyclerView rvFileList;
    @BindView(R.id.btnSave)
    AppCompatButton btnSave;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    /**
     * Starts at the storage root and changes before each listing begins, so it names the requested
     * directory even while that listing is still loading.
     */
    private String currentFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    FileListAdapter fileListAdapter;
    AppPref appPref;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_backup_path_selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        tvToolbarTitle.setText(basePath);
        appPref = AppPref.getInstance(getApplicationContext());
        initEmptyRecyclerview();

        GetFileList getFileList = new GetFileList();
        // The first listing is of the root itself, so its row 0 is the root's parent.
        getFileList.execute(Environment.getExternalStorageDirectory());
    }

    /*Init empty rv */
    private void initEmptyRecyclerview() {
        rvFileList.setHasFixedSize(true);
        fileListAdapter = new FileListAdapter(this, new FileListAdapter.OnDirectoryClick() {
            @Override
            public void onDirectoryClicked(File file, int position) {
                // At the root, row 0 is the parent entry, so tapping it shows a dialog instead of
                // leaving storage; any other row opens that directory.
                if (currentFilePath.equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    if (position == 0) {
                        PopUtils.showAlertDialogForEmulator(BackupPathSelectionActivity.this, view -> {
                        });
                    }else {
                        currentFilePath = file.getAbsolutePath();
                        tvToolbarTitle.setText(currentFilePath);
                        GetFileList getFileList = new GetFileList();
                        getFileList.execute(file);
                    }
                }else {
                    // Below the root every row is opened the same way, including row 0, which
                    // moves up one level.
                    currentFilePath = file.getAbsolutePath();
                    tvToolbarTitle.setText(currentFilePath);
                    GetFileList getFileList = new GetFileList();
                    getFileList.execute(file);
                }
            }
        });
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvFileList.addItemDecoration(dividerItemDecoration);
        rvFileList.setAdapter(fileListAdapter);
        rvFileList.setEmptyView(llEmptyViewMain);
        // CustomRecyclerView shows llEmptyViewMain with this message while the adapter has no
        // rows.
        rvFileList.setEmptyData(getString(R.string.empty_backup_path_selection_rv_msg),false);
    }

    @OnClick({R.id.btnSave, R.id.ivBack})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSave:
                saveBackupPathInPreference();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    //Save backup path in shared preference
    private void saveBackupPathInPreference() {
        // Saves the directory currently on screen; if the user never navigated, this is the
        // storage root.
        appPref.setBackupPath(currentFilePath);
        finish();
    }

    /**
     * Returns an empty list when parentDir is not a directory, cannot be read (listFiles gives
     * null) or has no entries. Otherwise the array is wrapped in a fixed-size list, which is why
     * doInBackground copies it with addAll instead of adding to it.
     */
    private List<File> getFileList(File parentDir) {
        List<File> files = new ArrayList<File>();
        if (parentDir.isDirectory()) {
            File[] allFiles = parentDir.listFiles();
            if (allFiles != null && allFiles.length > 0) {
                files = Arrays.asList(allFiles);
            }
        }
        return files;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayBanner(rlAds, BackupPathSelectionActivity.this);
        }
    }

    @Override
    public void onComplete() {
        AdUtils.displayBanner(rlAds, BackupPathSelectionActivity.this);
    }

    @Override
    protected Complete getCallBack() {
        return this;
    }

    private class GetFileList extends AsyncTask<File, Void, List<File>> {

        /**
         * Each task has its own dialog, and setCancelable(false) keeps the user from dismissing it
         * while the listing runs.
         */
        ProgressDialog pd = new ProgressDialog(BackupPathSelectionActivity.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected List<File> doInBackground(File... files) {
            File file;
            List<File> fileList = new ArrayList<>();
            if(files!=null && files.length>0) {
                file = files[0];
                if(file!=null && file.exists()) {
                    // Index 0 of the result is the parent; the click handler relies on this when
                    // it tests for position 0.
                    File parentDir = file.getParentFile();
                    fileList.add(parentDir);
                    List<File> list = getFileList(file);
                    fileList.addAll(list);
                }
            }
            return fileList;
        }

        @Override
        protected void onPostExecute(List<File> files) {
            super.onPostExecute(files);

            // An empty result, which comes from a null or missing file, leaves the previous rows
            // on screen; the dialog is dismissed either way.
            if(files!=null && files.size()>0) {
                if(rvFileList != null) {
                    rvFileList.setVisibility(View.VISIBLE);
                    fileListAdapter.updateList(files);
                }
            }

            pd.dismiss();

        }
    }
}
