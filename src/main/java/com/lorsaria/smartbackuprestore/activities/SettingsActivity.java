/*
 * Shows the settings screen and turns each tap into stored preferences, permission prompts, and
 * starts or stops of the scheduled backup service. Preferences go through the AppPref set in init.
 * onResume copies them into the path text, both switches and the language label, and loads ads
 * once consent is stored. Storage permission gates two actions: the backup path screen (request
 * code 117) and auto backup (STORAGE_PERMISSION_FOR_BACKUP). A grant, whether it arrives in
 * onRequestPermissionsResult or in onActivityResult after a visit to system settings, resumes the
 * action that asked for it.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.interfaces.OnLanguageSelected;
import com.lorsaria.smartbackuprestore.interfaces.Privacy;
import com.lorsaria.smartbackuprestore.services.ScheduleBackupService;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.LocaleHelper;
import com.lorsaria.smartbackuprestore.utils.PermissionUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;
import com.google.android.material.appbar.AppBarLayout;

public class SettingsActivity extends BaseActivity implements Complete, Privacy {

    /**
     * Request code that marks a permission prompt raised for auto backup, so both result handlers
     * start the scheduled service instead of opening the backup path screen.
     */
    private static final int STORAGE_PERMISSION_FOR_BACKUP = 1920;
    /**
     * Assigned in init from the application context; every click handler and onResume reads and
     * writes preferences through this one instance.
     */
    AppPref appPref;

    @BindView(R.id.toolbar)
    AppBarLayout toolbar;

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.llScheduleSettings)
    LinearLayout llScheduleSettings;

    @BindView(R.id.llLanguage)
    LinearLayout llLanguage;

    @BindView(R.id.tvLanguage)
    AppCompatTextView tvLanguage;

    @BindView(R.id.llAppAutoBackupNotification)
    LinearLayout llAppAutoBackupNotification;

    @BindView(R.id.llAppAutoBackup)
    LinearLayout llAppAutoBackup;

    @BindView(R.id.llBackupPath)
    LinearLayout llBackupPath;

    @BindView(R.id.tvCurrentAppVersion)
    AppCompatTextView tvCurrentAppVersion;
    @BindView(R.id.rlAutoBackupNotification)
    RelativeLayout rlAutoBackupNotification;
    @BindView(R.id.swAppAutoBackupNotification)
    Switch swAppAutoBackupNotification;
    @BindView(R.id.tvBackupPath)
    AppCompatTextView tvBackupPath;
    @BindView(R.id.llMainContent)
    LinearLayout llMainContent;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.viewInApp)
    View viewInApp;
    @BindView(R.id.llAppVersion)
    LinearLayout llAppVersion;
    @BindView(R.id.swAppAutoBackup)
    Switch swAppAutoBackup;
    @BindView(R.id.tvAppVersion)
    AppCompatTextView tvAppVersion;
    @BindView(R.id.viewDividerBackup)
    View viewDividerBackup;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * appPref is assigned here in onCreate, so it is set before any click or onResume can use it.
     */
    private void init() {
        disableBackupPathOptionForAndroid11();
        showAppVersion();
        appPref = AppPref.getInstance(getApplicationContext());
        tvToolbarTitle.setText(R.string.settings);
    }

    private void disableBackupPathOptionForAndroid11() {
        // From Android 11 (API 30) the path row is disabled; onClick checks the same version
        // again, so the row cannot open the path screen on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            llBackupPath.setEnabled(false);
        }
    }

    private void showAppVersion() {
        // The version shown is the fixed text "1.3.2" after the localized label, not a value read
        // from the installed package.
        tvAppVersion.setText(getString(R.string.app_version).concat(" ").concat("1.3.2"));
    }

    /**
     * One handler serves every bound row and switch. The two switch rows have no break, so a row
     * tap first flips its switch and then runs the same code a direct switch tap runs.
     */
    @OnClick({R.id.llScheduleSettings, R.id.llBackupPath, R.id.llLanguage, R.id.llAppAutoBackupNotification, R.id.llAppAutoBackup, R.id.ivBack, R.id.swAppAutoBackup, R.id.swAppAutoBackupNotification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llAppAutoBackupNotification:
                // A tap on the row toggles the switch as a tap on the switch does.
                swAppAutoBackupNotification.toggle();
            case R.id.swAppAutoBackupNotification:
                // The switch state is read at click time, so a tap on the row and a tap on the
                // switch both store what the switch then shows.
                appPref.setAppAutoBackupNotify(swAppAutoBackupNotification.isChecked());
                startOrModifyScheduledBackupService(-1);
                break;
            // Falls through into the switch case, so onClickOfAppAutoBackup always reads the
            // switch after the toggle, whichever view was tapped.
            case R.id.llAppAutoBackup:
                swAppAutoBackup.toggle();
            case R.id.swAppAutoBackup:
                onClickOfAppAutoBackup();
                startOrModifyScheduledBackupService(-1);
                break;
            case R.id.llBackupPath:
                // Below Android 11 the path screen opens only with storage permission. Otherwise
                // the prompt uses request code 117, which onRequestPermissionsResult and
                // onActivityResult both map back to this screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (PermissionUtils.hasPermissions(this, storagePermission))
                        navigateToBackupPathActivity();
                    else
                        PermissionUtils.requestPermission(this, storagePermission, 117);
                }
                break;
            case R.id.llLanguage:
                onClickOfLanguageView();
                break;
            case R.id.llScheduleSettings:
                startActivity(new Intent(this, ScheduleBackupActivity.class));
                break;
        }
    }

    /**
     * The preference is written from the switch first. Storage permission is needed when any SMS,
     * contact or call-log frequency is non-zero, or when auto backup is now on. Without that
     * permission, the switch and the preference are turned off before the prompt. A later grant
     * turns them back on through startScheduledBackupServiceIfNotRunning. When nothing is
     * scheduled, a running service is stopped.
     */
    private void onClickOfAppAutoBackup() {
        appPref.setAutoBackup(swAppAutoBackup.isChecked());
        if (appPref.getSmsBackupFrequency() != StaticData.BCKP_NEVER ||
                appPref.getContactBackupFrequency() != StaticData.BCKP_NEVER ||
                appPref.getCallLogsBackupFrequency() != StaticData.BCKP_NEVER || appPref.isAutoBackupOn())
            if (PermissionUtils.hasPermissions(this, storagePermission))
                startScheduledBackupServiceIfNotRunning(ScheduleBackupService.class);
            else {
                swAppAutoBackup.setChecked(false);
                appPref.setAutoBackup(swAppAutoBackup.isChecked());
                PermissionUtils.requestPermission(this, storagePermission, STORAGE_PERMISSION_FOR_BACKUP);
            }
        else
            checkAndStopScheduledBackupServiceIfRequired();
    }

    /**
     * Only when the service is not running does this start it and then force the switch and the
     * preference on. If the service already runs, neither is touched here, so
     * onClickOfAppAutoBackup's earlier write stands.
     */
    private void startScheduledBackupServiceIfNotRunning(Class<?> serviceToCheck) {
        if (!StaticUtils.isServiceRunning(this, serviceToCheck)) {
            startServiceForScheduledBackup();
            swAppAutoBackup.setChecked(true);
            appPref.setAutoBackup(swAppAutoBackup.isChecked());
        }
    }

    private void startServiceForScheduledBackup() {
        Intent serviceIntent = new Intent(this,
                ScheduleBackupService.class);
        // From Android 8 (API 26) the service is started with startForegroundService, as those
        // versions restrict starting background services; older versions use a plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForegroundService(serviceIntent);
        else
            startService(serviceIntent);

    }

    /**
     * Stops the service only when isServiceRunning reports it, so a call with nothing scheduled
     * and no service running does nothing.
     */
    private void checkAndStopScheduledBackupServiceIfRequired() {
        if (StaticUtils.isServiceRunning(this, ScheduleBackupService.class)) {
            Intent serviceIntent = new Intent(this,
                    ScheduleBackupService.class);
            stopService(serviceIntent);
        }
    }


    private void navigateToPrivacyPolicy() {
        Intent privacy = new Intent(this, PrivacyPolicyActivity.class);
        // The policy URL comes from the consent data held in StaticData; in this class, getPrivacy
        // from the Privacy interface is the only caller.
        privacy.putExtra("url", StaticData.consent.getData().getAccount().getUrlPp());
        startActivity(privacy);
    }

    private void onClickOfLanguageView() {
        // The dialog gets the stored language code, "en" when none is stored. Each of its five
        // callbacks passes one fixed code to setLocale.
        PopUtils.showDialogForLanguage(this, appPref.getLangCode("en"), new OnLanguageSelected() {
            @Override
            public void onEnglishSelected() {
                setLocale("en");
            }

            @Override
            public void onSpanishSelected() {
                setLocale("es");
            }

            @Override
            public void onRussianSelected() {
                setLocale("ru");
            }

            @Override
            public void onPortugueseSelected() {
                setLocale("pt");
            }

            @Override
            public void onJapaneseSelected() {
                setLocale("ja");
            }
        });
    }

    /**
     * Stores the code before applying it, so the next setCurrentLanguage and any later screen read
     * the new language. MainActivity is then started with FLAG_ACTIVITY_CLEAR_TOP, which clears
     * activities above an existing MainActivity and recreates it under the new locale. An
     * interstitial is requested before leaving.
     */
    public void setLocale(String code) {
        LocaleHelper localeHelper = LocaleHelper.getInstance(getApplicationContext());
        appPref.setLangCode(code);
        localeHelper.setLocale(getApplicationContext(), code);
        Intent refresh = new Intent(this, MainActivity.class);
        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AdUtils.displayInterstitial(this);
        navigateToDifferentScreen(refresh);
    }

    private void navigateToBackupPathActivity() {
        startActivity(new Intent(this, BackupPathSelectionActivity.class));
    }


    /**
     * Runs on every onResume, so values changed on other screens, such as the chosen backup path,
     * show when the user comes back.
     */
    private void setDefaultPreferenceValues() {
        setBackupPathValue();
        setAppAutoBackupState();
        setIsAppAutoBackupNotify();
        setCurrentLanguage();
    }

    /**
     * A null or empty stored path shows FileUtils.PROJECT_PARENT_FOLDER instead.
     */
    private void setBackupPathValue() {
        if (!TextUtils.isEmpty(appPref.getBackupPath()))
            tvBackupPath.setText(appPref.getBackupPath());
        else
            tvBackupPath.setText(FileUtils.PROJECT_PARENT_FOLDER);
    }

    /**
     * The stored value is read and applied on the next layout pass of the switch, and the
     * listener then removes itself. The isChecked test skips setChecked when the switch already
     * matches.
     */
    private void setAppAutoBackupState() {
        swAppAutoBackup.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        swAppAutoBackup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (appPref.isAutoBackupOn()) {
                            if (!swAppAutoBackup.isChecked())
                                swAppAutoBackup.setChecked(true);
                        } else {
                            if (swAppAutoBackup.isChecked())
                                swAppAutoBackup.setChecked(false);
                        }
                    }
                });
    }

    /**
     * Uses the same one-shot layout listener as setAppAutoBackupState, applied to the notification
     * switch and its stored flag.
     */
    private void setIsAppAutoBackupNotify() {
        swAppAutoBackupNotification.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        swAppAutoBackupNotification.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (appPref.isAppAutoBackupNotify()) {
                            if (!swAppAutoBackupNotification.isChecked())
                                swAppAutoBackupNotification.setChecked(true);
                        } else {
                            if (swAppAutoBackupNotification.isChecked())
                                swAppAutoBackupNotification.setChecked(false);
                        }
                    }
                });
    }

    /**
     * A stored code outside the five handled here leaves the label unchanged; there is no default
     * text.
     */
    private void setCurrentLanguage() {
        String langCode = appPref.getLangCode("en");
        switch (langCode) {
            case "en":
                tvLanguage.setText(R.string.english);
                break;
            case "es":
                tvLanguage.setText(R.string.spanish);
                break;
            case "ru":
                tvLanguage.setText(R.string.russian);
                break;
            case "pt":
                tvLanguage.setText(R.string.portuguese);
                break;
            case "ja":
                tvLanguage.setText(R.string.japanese);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes share the storage check, and the code decides what resumes on a
        // grant: STORAGE_PERMISSION_FOR_BACKUP starts the scheduled service and 117 opens the path
        // screen. A result for any other code is ignored.
        if (requestCode == 117 || requestCode == STORAGE_PERMISSION_FOR_BACKUP) {
            if (PermissionUtils.hasPermissions(this, storagePermission)) {
                if (requestCode == STORAGE_PERMISSION_FOR_BACKUP)
                    startScheduledBackupServiceIfNotRunning(ScheduleBackupService.class);
                else
                    navigateToBackupPathActivity();
            } else {
                // When the system will no longer show its own prompt, both switches are unchecked
                // and the explanation dialog opens. This branch does not write the preferences. A
                // denial that can still be asked again shows nothing.
                if (!PermissionUtils.shouldShowRequestPermissions(this, storagePermission)) {
                    swAppAutoBackup.setChecked(false);
                    swAppAutoBackupNotification.setChecked(false);
                    showStoragePermissionDialog(requestCode);
                }
            }
        }
    }

    private void showStoragePermissionDialog(int requestCode) {
        PermissionUtils.showDialogWhenDeniedPermission(
                this,
                getString(R.string.storage_permission_msg),
                null,
                view -> {
                    // The positive button asks again while the system still allows a prompt.
                    // Otherwise it opens the app's settings screen with the same request code, so
                    // onActivityResult can resume the action on return. The negative button does
                    // nothing.
                    if (PermissionUtils.shouldShowRequestPermissions(SettingsActivity.this, storagePermission))
                        PermissionUtils.requestPermission(SettingsActivity.this, storagePermission, requestCode);
                    else
                        StaticUtils.openSettingScreen(SettingsActivity.this, requestCode);
                },
                view -> {
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the settings screen opened with these request codes. Permission
        // is checked again because the result code does not tell whether it was granted.
        switch (requestCode) {
            case 117:
                if (PermissionUtils.hasPermissions(this, storagePermission)) {
                    navigateToBackupPathActivity();
                }
                break;
            case STORAGE_PERMISSION_FOR_BACKUP:
                if (PermissionUtils.hasPermissions(this, storagePermission)) {
                    startScheduledBackupServiceIfNotRunning(ScheduleBackupService.class);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are applied before the ads so the switches match stored values. The banner
        // and the interstitial load only when the consent flag is stored as true.
        setDefaultPreferenceValues();
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayRectangleBanner(rlAds, this);
            AdUtils.loadInterstitial(this);
        }
    }

    @Override
    public void onComplete() {
        // Returns early once the activity is finishing, so no ad view or dialog is attached to a
        // closing screen.
        if (isFinishing()) return;
        // With REMOVE_ADS_KEY stored as true, the ad container and viewInApp are hidden. Otherwise
        // the interstitial and banner load.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            rlAds.setVisibility(View.GONE);
            viewInApp.setVisibility(View.GONE);
        } else {
            AdUtils.loadInterstitial(this);
            AdUtils.displayRectangleBanner(rlAds, this);
        }
        // The pending purchase dialog shows whenever its flag is true, whichever ad branch ran.
        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            PopUtils.showDialogBuyAdFreePending(this);
        }
    }

    @Override
    public void getPrivacy() {
        navigateToPrivacyPolicy();
    }

    @Override
    protected Complete getCallBack() {
        // Returns this activity as the Complete callback, so onComplete above updates the ads.
        return this;
    }
}
