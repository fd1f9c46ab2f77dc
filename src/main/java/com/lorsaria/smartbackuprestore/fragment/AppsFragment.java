/*
 * Shows one of two lists chosen by the "page" argument: page 0 lists launchable, non-system
 * installed apps other than this one, with actions to copy and share the APK, uninstall or open
 * details, and any other page lists the APK backups in the backup folder, with install, delete and
 * share actions. GetAppList reloads both the installed-app list and the backup files off the main
 * thread and then hands the one this page needs to its adapter. Adapter callbacks index the shared
 * lists by position, so each list must stay in step with what its adapter shows. A split APK
 * backup is a folder and stands in the lists as its "_backup_base.apk" file.
 */
package com.lorsaria.smartbackuprestore.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.activities.AppBackupActivity;
import com.lorsaria.smartbackuprestore.activities.AppDetailActivity;
import com.lorsaria.smartbackuprestore.adapter.AppBackupAdapter;
import com.lorsaria.smartbackuprestore.adapter.ApplicationAdapter;
import com.lorsaria.smartbackuprestore.datalayers.model.AppListModel;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Implements both adapters' click callbacks, but initializeRvApp creates only the adapter for this
 * page, so only that adapter's callbacks are wired up.
 */
public class AppsFragment extends Fragment
        implements ApplicationAdapter.Clickable, AppBackupAdapter.Clickable {

    /**
     * Request code for the install chooser started from viewClick.
     */
    public static final int REQ_CODE_INSTALL_APP = 1902;
    /**
     * Overwritten by every newInstance call, so it refers to the most recently created page.
     */
    static AppsFragment appsFragment;
    @BindView(R.id.rvApp)
    CustomRecyclerView rvApp;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    private Unbinder unbinder;
    /**
     * 0 selects the installed-app list; any other value selects the backup list.
     */
    private int page;
    private PackageManager packageManager;
    private AppPref appPref;
    private ApplicationAdapter applicationAdapter;
    private AppBackupAdapter appBackupAdapter;
    private final int UNINSTALL_REQUEST_CODE = 0x0007;
    /**
     * Rebuilt by getInstalledApp on every GetAppList run, after doInBackground clears it.
     */
    private ArrayList<AppListModel> lstApp = new ArrayList<>();
    /**
     * The list bound to ApplicationAdapter; it is typed Object, which is why rlClick checks each
     * element with instanceof before casting.
     */
    private List<Object> lstAppDataWithNativeAds = new ArrayList<>();
    /**
     * Backup APKs as found by getListFiles; viewClick indexes it by adapter position, so every
     * removal must be followed by an adapter notification.
     */
    private List<File> files = new ArrayList<>();

    /**
     * The page goes into the arguments bundle, so a fragment the system recreates still knows
     * which list to show.
     */
    public static AppsFragment newInstance(int page) {
        appsFragment = new AppsFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        appsFragment.setArguments(args);
        return appsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the fragment falls back to the installed-app list.
        page = getArguments() != null ? getArguments().getInt("page", 0) : 0;
        View view = inflater.inflate(R.layout.fragment_app, container, false);
        // Binding must come before initializeRvApp, which uses rvApp and llEmptyViewMain.
        unbinder = ButterKnife.bind(this, view);
        packageManager = Objects.requireNonNull(getLifecycleActivity()).getPackageManager();
        appPref = AppPref.getInstance(getContext());
        initializeRvApp();
        getListApk();
        return view;
    }

    public void getListApk() {
        new GetAppList().execute();
    }

    /**
     * Only the backup page sets its own empty-list message; the installed-app page keeps whatever
     * the layout's empty view shows.
     */
    private void initializeRvApp() {
        if (page == 0) {
            applicationAdapter = new ApplicationAdapter(getLifecycleActivity(), this);
            rvApp.setItemAnimator(new DefaultItemAnimator());
            rvApp.setAdapter(applicationAdapter);
            rvApp.setEmptyView(llEmptyViewMain);
        } else {
            appBackupAdapter = new AppBackupAdapter(getLifecycleActivity(), this);
            rvApp.setItemAnimator(new DefaultItemAnimator());
            rvApp.setAdapter(appBackupAdapter);
            rvApp.setEmptyView(llEmptyViewMain);
            rvApp.setEmptyData(getString(R.string.empty_app_backup_msg), false);
        }
    }

    /**
     * Queries activities for MAIN with LAUNCHER, so apps without a launcher entry are left out,
     * and each matching launcher activity adds its own entry. A package whose info lookup fails is
     * skipped, as are system packages and this app's own package.
     */
    private void getInstalledApp() {
        packageManager = Objects.requireNonNull(getLifecycleActivity()).getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resInfos;
        resInfos = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
        for (ResolveInfo resInfo : resInfos) {
            PackageInfo packageInfo = null;
            try {

                packageInfo = getLifecycleActivity().getPackageManager().getPackageInfo(resInfo.activityInfo.packageName,
                        PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

            }
            if (packageInfo != null) {
                if (!StaticUtils.isSystemPackage(packageInfo)) {
                    String packageName = resInfo.activityInfo.packageName;
                    if (!(packageName.equalsIgnoreCase(Objects.requireNonNull(getContext()).getPackageName()))) {
                        String appName = resInfo.activityInfo.applicationInfo.loadLabel(getLifecycleActivity().getPackageManager()).toString();
                        Drawable drawable = resInfo.activityInfo.applicationInfo.loadIcon(getLifecycleActivity().getPackageManager());
                        String sourceDir = resInfo.activityInfo.applicationInfo.publicSourceDir;
                        String version = packageInfo.versionName;
                        long installDate = packageInfo.firstInstallTime;
                        long updateDate = packageInfo.lastUpdateTime;
                        File file = new File(packageInfo.applicationInfo.publicSourceDir);
                        // The double divisor keeps the fraction: 3,670,016 bytes gives 3.5 MB.
                        double fileSizeInMB = file.length() / (1024 * 1024d);
                        // For an app without split APKs splitPublicSourceDirs is null, which
                        // rlClick uses to choose between a plain copy and CopySplitApkAsync.
                        lstApp.add(new AppListModel(appName, drawable, packageName, sourceDir, version, installDate, updateDate, fileSizeInMB, resInfo.activityInfo.applicationInfo.splitPublicSourceDirs));
                    }
                }
            }
        }
        // Install date is the default order, the same one SORT_BY_INSTALL applies.
        Collections.sort(lstApp, AppListModel.sortByAppInstallDate);
    }

    /**
     * Rescans the backup folder for the backup page; on page 0 appBackupAdapter is null and the
     * resulting exception is caught and printed.
     */
    public void updateApkBackedUp() {
        try {
            if (appPref == null) {
                appPref = AppPref.getInstance(getContext());
            }
            files = getListFiles(new File(appPref.getBackupPath(), FileUtils.FOLDER_APK));
            appBackupAdapter.updateData(files);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Rebinds the installed-app list with fresh backup files; call it only on a page 0 instance,
     * since applicationAdapter is created only there.
     */
    public void updateApk() {
        if (appPref == null) {
            appPref = AppPref.getInstance(getContext());
        }
        files = getListFiles(new File(appPref.getBackupPath(), FileUtils.FOLDER_APK));
        applicationAdapter.updateData(lstAppDataWithNativeAds, files);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind on the same binding throws.
        unbinder.unbind();
    }

    /**
     * Looks only one level deep: top-level files ending in ".apk", plus the first
     * "_backup_base.apk" in each subfolder. For a folder holding a.apk, notes.txt and X/ with
     * X_backup_base.apk and config.apk, the result is a.apk and X_backup_base.apk. A missing or
     * unreadable folder makes listFiles return null and gives an empty list.
     */
    private List<File> getListFiles(File parentDir) {
        List<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // split APK backups live in a sub folder; only their base APK is listed
                    File[] subFiles = file.listFiles();
                    if (subFiles != null) {
                        for (File subFile : subFiles) {
                            if (subFile.isFile() && subFile.getAbsolutePath().endsWith("_backup_base".concat(".apk"))) {
                                inFiles.add(subFile);
                                break;
                            }
                        }
                    }
                } else if (file.isFile() && file.getName().endsWith(".apk")) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }

    /**
     * The list is cleared before the switch, so a value matching no case leaves it empty without
     * calling updateData; it is used only on page 0, where applicationAdapter exists.
     */
    public void sortingType(int sortingType) {
        lstAppDataWithNativeAds.clear();
        switch (sortingType) {
            case StaticData.SORT_BY_NAME:
                Collections.sort(lstApp, AppListModel.sortByAppName);
                lstAppDataWithNativeAds.addAll(lstApp);
                applicationAdapter.updateData(lstAppDataWithNativeAds, files);
                break;
            case StaticData.SORT_BY_SIZE:
                Collections.sort(lstApp, AppListModel.sortBySize);
                lstAppDataWithNativeAds.addAll(lstApp);
                applicationAdapter.updateData(lstAppDataWithNativeAds, files);
                break;
            case StaticData.SORT_BY_INSTALL:
                Collections.sort(lstApp, AppListModel.sortByAppInstallDate);
                lstAppDataWithNativeAds.addAll(lstApp);
                applicationAdapter.updateData(lstAppDataWithNativeAds, files);
                break;
            case StaticData.SORT_BY_UPDATE:
                Collections.sort(lstApp, AppListModel.sortByAppUpdateDate);
                lstAppDataWithNativeAds.addAll(lstApp);
                applicationAdapter.updateData(lstAppDataWithNativeAds, files);
                break;

        }
    }

    /**
     * Only the installed-app page reacts; the detail dialog gets three listeners: copy and share,
     * uninstall, and open details.
     */
    @Override
    public void rlClick(int position) {

        if (page == 0) {
            if (lstAppDataWithNativeAds.get(position) instanceof AppListModel) {
                AppListModel appListModel = (AppListModel) lstAppDataWithNativeAds.get(position);
                PopUtils.showDialogAppDetail(getLifecycleActivity(), view -> {
                    if (appListModel.getSplitDirectory() == null || appListModel.getSplitDirectory().length == 0) {
                        // A single-APK app is copied on the main thread; apps with splits go to
                        // CopySplitApkAsync because several files must be extracted.
                        File file = FileUtils.copyApkFile(appListModel.getAppSourceDir(), appListModel.getAppName(), getLifecycleActivity());
                        StaticUtils.shareApk(file, getLifecycleActivity());
                        // Reloading picks up the new copy in the backup folder, so files matches
                        // what is on disk.
                        getListApk();
                    } else {
                        new CopySplitApkAsync().execute(appListModel);
                    }

                }, view -> {
                    // ACTION_DELETE with a package URI asks the system to uninstall that package;
                    // since the activity starts it, the result goes to the activity rather than to
                    // this fragment.
                    final Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", appListModel.getAppPackageName(), null));
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    Objects.requireNonNull(getLifecycleActivity()).startActivityForResult(intent, UNINSTALL_REQUEST_CODE);
                }, view -> {
                    Intent intent = new Intent(getLifecycleActivity(), AppDetailActivity.class);
                    intent.putExtra("package", appListModel.getAppPackageName());
                    startActivity(intent);
                });
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Backup-page actions for the entry at position in files: install, delete and share.
     */
    @Override
    public void viewClick(int position) {
        PopUtils.showDialogForDifferentOptionsOfBackupApp(getLifecycleActivity(), view -> {
            //install
            Intent installAPK;
            // Reads the package name from the archive without installing it; for a split backup
            // this is the base APK.
            PackageInfo archiveInfo = Objects.requireNonNull(getLifecycleActivity())
                    .getPackageManager()
                    .getPackageArchiveInfo(files
                            .get(position)
                            .getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            // A damaged or partly copied archive has no package info and cannot be installed.
            if (archiveInfo == null) {
                Toast.makeText(getLifecycleActivity(), R.string.error_reading_backup_file, Toast.LENGTH_SHORT).show();
            } else if (appInstalledOrNot(archiveInfo.packageName)) {
                Toast.makeText(getLifecycleActivity(), R.string.already_installed_app_msg, Toast.LENGTH_SHORT).show();
            } else {
                // The host is cast to AppBackupActivity, so this page must be shown inside it; its
                // shouldUpdateList flag is set before installing starts.
                File file = files.get(position);
                ((AppBackupActivity) getLifecycleActivity()).shouldUpdateList = true;
                // A base APK means a split backup, so every file in its folder is installed
                // together through a PackageInstaller session.
                if (file.getAbsolutePath().endsWith("_backup_base".concat(".apk"))) {
                    File[] fileList = file.getParentFile().listFiles();
                    new InstallSplitApksAsync().execute(fileList);
                } else {

                    StaticData.IGNORE_BACKUP = true;
                    installAPK = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(
                                Objects.requireNonNull(getContext()),
                                getContext().getPackageName() + ".provider", files.get(position));
                        installAPK.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(new File(files.get(position).getAbsolutePath()));
                    }

                    installAPK.setDataAndType(uri, FileUtils.getMimeType(uri.getPath()));
                    // setFlags replaces every flag set so far, including the grant flags added for
                    // the content URI.
                    installAPK.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Restores the read grant that setFlags just removed, so the installer can
                    // open the file.
                    installAPK.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(Intent.createChooser(installAPK, getString(R.string.share_apk)), REQ_CODE_INSTALL_APP);
                }
            }

        }, view -> {
            // A split backup is deleted folder and all in the background; a single APK is deleted
            // here, and a failed delete changes nothing and shows no message.
            File file = new File(files.get(position).getAbsolutePath());
            if (file.getAbsolutePath().endsWith("_backup_base".concat(".apk"))) {
                new DeleteSplitApksAsync().execute(file);
            } else {
                if (file.exists()) {
                    if (file.delete()) {
                        // The media scanner broadcast reads files.get(position), so it must run
                        // before that entry is removed below.
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(files.get(position).getAbsolutePath()))));
                        files.remove(position);
                        appBackupAdapter.notifyDataSetChanged();
                        Toast.makeText(getContext(), R.string.apk_delete_success_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }


        }, view -> {
            // Sharing a split backup sends every file in its folder, since the base APK alone
            // cannot be installed.
            File file = files.get(position).getAbsoluteFile();
            if (file.getAbsolutePath().endsWith("_backup_base".concat(".apk"))) {
                File[] fileList = file.getParentFile().listFiles();
                StaticUtils.shareMultipleApks(getContext(), fileList);
            } else {
                StaticUtils.shareApk(file, getLifecycleActivity());

            }

        });

    }

    /**
     * A NameNotFoundException from getPackageInfo is the "not installed" answer.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = Objects.requireNonNull(getLifecycleActivity()).getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * The dialog is created when the task object is built, on the thread calling getListApk, with
     * the activity current at that time. doInBackground makes sure the backup folder exists,
     * refreshes files and rebuilds lstApp; onPostExecute hands the list for this page to its
     * adapter.
     */
    public class GetAppList extends AsyncTask<Void, Void, String> {
        ProgressDialog pd = new ProgressDialog(getLifecycleActivity());

        @Override
        protected String doInBackground(Void... voids) {
            lstApp.clear();

            File apkBackupFolder = new File(appPref.getBackupPath(), FileUtils.FOLDER_APK);
            boolean success = true;
            // If mkdirs fails, files keeps its previous value.
            if (!apkBackupFolder.exists()) {
                success = apkBackupFolder.mkdirs();
            }
            if (success) {
                files = getListFiles(apkBackupFolder);
            }

            getInstalledApp();
            return null;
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

        @Override
        protected void onPostExecute(String result) {
            // Skips touching the adapters once the activity is gone or finishing.
            if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) {
                return;
            } else {
                // lstAppDataWithNativeAds is refilled from lstApp so rlClick positions match the
                // adapter.
                if (page == 0) {
                    lstAppDataWithNativeAds.clear();
                    lstAppDataWithNativeAds.addAll(lstApp);
                    applicationAdapter.updateData(lstAppDataWithNativeAds, files);
                } else {
                    appBackupAdapter.updateData(files);
                }
            }
            pd.dismiss();
        }
    }


    /**
     * Hands every file from a split backup's folder to FileUtils.installApk on a background
     * thread; a non-null result is used as a PackageInstaller session id and committed back on the
     * main thread.
     */
    private class InstallSplitApksAsync extends AsyncTask<File, Void, Integer> {
        ProgressDialog progressDialog;

        InstallSplitApksAsync() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getLifecycleActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(File... files) {
            return FileUtils.installApk(getLifecycleActivity().getPackageManager().getPackageInstaller(), files);
        }

        @Override
        protected void onPostExecute(Integer sessionId) {
            super.onPostExecute(sessionId);
            progressDialog.dismiss();
            // A null result means nothing is committed and no message is shown.
            if (sessionId != null) {
                try {
                    FileUtils.doCommitSession(getLifecycleActivity(), sessionId, false, getLifecycleActivity().getPackageManager().getPackageInstaller());
                } catch (Exception e) {
                    e.printStackTrace();
                    // The dialog's context is there even when the page has left its screen.
                    Toast.makeText(progressDialog.getContext(), R.string.failed_to_install_application, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Extracts an installed app's split APKs into a folder off the main thread, shares every file
     * in it, then reloads so the new backup appears in files.
     */
    private class CopySplitApkAsync extends AsyncTask<AppListModel, Void, File> {
        /**
         * The dialog is built with the context available when the task is created, before execute
         * runs.
         */
        ProgressDialog progressDialog = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected File doInBackground(AppListModel... appListModel) {
            return FileUtils.extractSplits(getContext(), appListModel[0]);
        }

        @Override
        protected void onPostExecute(File splitApks) {
            super.onPostExecute(splitApks);
            if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                progressDialog.cancel();
                if (splitApks != null) {
                    File[] fileList = splitApks.listFiles();
                    StaticUtils.shareMultipleApks(getContext(), fileList);

                }
                // The reload also runs when extraction returned null.
                getListApk();
            }

        }
    }


    /**
     * Deletes every file in a split backup's folder, then the folder itself; the result pairs
     * whether the folder went with the base APK file the list holds.
     */
    private class DeleteSplitApksAsync extends AsyncTask<File, Void, Pair<Boolean, File>> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Pair<Boolean, File> doInBackground(File... files) {
            File parentDir = files[0].getParentFile();
            for (File file : parentDir.listFiles()) {
                try {
                    if (file.exists()) {
                        // The return value of delete is ignored, and the scanner broadcast is sent
                        // either way; a file that stays behind shows up later as a failed folder
                        // delete.
                        file.delete();
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                } catch (Exception e) {
                    // An exception stops the loop, so files after it are not tried.
                    return new Pair<>(false, files[0]);
                }
            }
            // File.delete removes only an empty directory, so the folder is deleted after its
            // files; it stays, and the result reports failure, when one of them could not go.
            return new Pair<>(parentDir.delete(), files[0]);
        }

        @Override
        protected void onPostExecute(Pair<Boolean, File> booleanFilePair) {
            super.onPostExecute(booleanFilePair);

            if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) {
                return;
            }

            progressDialog.dismiss();
            // Removal uses File.equals, which compares paths, so the list entry for the base APK
            // is found. On failure the entry is still dropped when the base APK is already gone,
            // so the list never shows a missing file.
            if (booleanFilePair.first) {
                files.remove(booleanFilePair.second);
                Toast.makeText(getContext(), R.string.apk_delete_success_msg, Toast.LENGTH_SHORT).show();
            } else if (!booleanFilePair.second.exists()) {
                files.remove(booleanFilePair.second);
            }
            // Notifies in every case, since files may have changed in either branch.
            appBackupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The activity this fragment is attached to, or null while detached.
     */
    private FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
