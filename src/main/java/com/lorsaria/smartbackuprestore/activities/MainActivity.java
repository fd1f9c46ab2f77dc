/*
 * Runs the home screen: on creation it sets up Firebase, the navigation drawer, a delayed
 * notification job, the backup folders and a first-run call-log backup, then lays out the screen
 * from the ad preferences each time it resumes or a server request completes. Each of the four
 * feature tiles (apps, contacts, call log, SMS) exists twice, once inside rlMain and once inside
 * llMainAdFree, and displayViewOnTop or displayViewAfterAdFree shows one of the two containers and
 * hides the other. A tile click checks its permission group and, if it is missing, requests it
 * with a per-feature code (117, 127, 137 or 147) that onRequestPermissionsResult maps back to the
 * same screen or to a denial dialog. Flags read through AppPref, above all "REMOVE_ADS_KEY",
 * "ADS_CONSENT_SET_KEY" and "IS_FROM_PLAY_STORE", are the state that onCreate, onResume,
 * onComplete and the drawer setup share.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.serverad.OnAdLoaded;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.interfaces.Privacy;
import com.lorsaria.smartbackuprestore.notification.workmanager.NotificationWorkStart;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.PermissionUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;
import com.lorsaria.smartbackuprestore.utils.logger.CustomLog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own Complete callback (returned by getCallBack), ad-load listener, drawer item
 * listener and Privacy callback, so results of the server requests started here come back into
 * this same instance.
 */
public class MainActivity extends BaseActivity
    implements Complete, OnAdLoaded, NavigationView.OnNavigationItemSelectedListener,
    Privacy {
  private static final String TAG = MainActivity.class.getSimpleName();
  @BindView(R.id.ivApp)
  AppCompatImageView ivApp;
  @BindView(R.id.ivSetting)
  ImageView ivSetting;
  @BindView(R.id.rlTop)
  RelativeLayout rlTop;
  @BindView(R.id.ivContact)
  ImageView ivContact;
  @BindView(R.id.ivCall)
  ImageView ivCall;
  @BindView(R.id.ivSms)
  ImageView ivSms;
  @BindView(R.id.drawerLayout)
  DrawerLayout drawerLayout;
  @BindView(R.id.navView)
  NavigationView navView;
  @BindView(R.id.llMyBackup)
  LinearLayout llMyBackup;
  @BindView(R.id.llNotes)
  LinearLayout llNotes;
  @BindView(R.id.rlAds)
  RelativeLayout rlAds;
  @BindView(R.id.ivAppCenter)
  AppCompatImageView ivAppCenter;
  @BindView(R.id.ivInApp)
  AppCompatImageView ivInApp;

  @BindView(R.id.llMainText)
  LinearLayout llMainText;
  @BindView(R.id.tvInfoText)
  AppCompatTextView tvInfoText;
  @BindView(R.id.ivAppAdFree)
  AppCompatImageView ivAppAdFree;
  @BindView(R.id.ivContactAdFree)
  AppCompatImageView ivContactAdFree;
  @BindView(R.id.ivCallAdFree)
  AppCompatImageView ivCallAdFree;
  @BindView(R.id.ivSmsAdFree)
  AppCompatImageView ivSmsAdFree;
  @BindView(R.id.llMainAdFree)
  LinearLayout llMainAdFree;
  @BindView(R.id.tvInfoTextAdFree)
  AppCompatTextView tvInfoTextAdFree;
  @BindView(R.id.rlMain)
  RelativeLayout rlMain;

  /**
   * Assigned in init only after workManagerStart and the server ad request have run;
   * initNavigationDrawer runs earlier, so it and the other methods call AppPref.getInstance
   * directly instead of using this field.
   */
  AppPref appPref;

  @Override
  protected Integer getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  private void showDialogForPending() {
    // Called both from init and from onComplete, so the pending-purchase dialog can appear at
    // launch and again after each completion callback while the flag stays true.
    if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
      PopUtils.showDialogBuyAdFreePending(this);
    }
  }

  private void init() {
    FirebaseApp.initializeApp(getApplicationContext());
    initNavigationDrawer();
    // rlMain must come with a LayoutTransition from the layout, since getLayoutTransition returns
    // null when none is set; enabling CHANGING also animates size changes of its children, not
    // only added and removed views.
    rlMain.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    // Each onCreate enqueues the one-time request as unique work; one still pending is kept.
    workManagerStart();
    checkCodeForServerAdvertisement();
    appPref = AppPref.getInstance(this);
    // Must follow the assignment above, because createAppFoldersIfNotExists reads the backup path
    // through appPref.
    createAppFoldersIfNotExists();
    // The first-run backup needs every entry of PERMISSIONS and a "firstTym" flag that defaults to
    // true; the flag is cleared right after the task starts, so it runs once, and a launch without
    // the permissions leaves the flag set so a later launch can try again.
    if (PermissionUtils.hasPermissions(this, PERMISSIONS) && appPref.getValue("firstTym", true)) {

      new CreateBackupOfCallLogStoreDb().execute();
      appPref.setValue("firstTym", false);
    }
    showDialogForPending();
    setNewStoragePathForAndroid11();
    manageMigrationTextMsg();
    setupToolbar();
    startOrModifyScheduledBackupService(-1);
  }

  private void setupToolbar() {
    ivInApp.setVisibility(View.VISIBLE);
    ivAppCenter.setVisibility(View.VISIBLE);
  }

  private void manageMigrationTextMsg() {
    if (shouldDisplayMigrationPathText()) {

      // With no stored old path the default is null, and getString then formats it as the text
      // "null" in the message.
      String oldBackupPath =
          AppPref.getInstance(this).getValue("oldBackupPath", null);
      String newBackupPath = AppPref.getInstance(this).getBackupPath();
      // The message goes into both layouts so it shows whichever container onResume makes visible.
      tvInfoText.setVisibility(View.VISIBLE);
      tvInfoText.setSelected(true);
      tvInfoText.setText(getString(R.string.data_migration_msg, oldBackupPath, newBackupPath));

      tvInfoTextAdFree.setVisibility(View.VISIBLE);
      tvInfoTextAdFree.setSelected(true);
      tvInfoTextAdFree.setText(getString(R.string.data_migration_msg, oldBackupPath, newBackupPath));

    } else {
      tvInfoText.setVisibility(View.GONE);
      tvInfoTextAdFree.setVisibility(View.GONE);
    }
  }

  /**
   * The delay comes from StaticUtils in minutes, and the unique work name is the worker's class
   * name, so any other enqueue under that name shares this one slot.
   */
  private void workManagerStart() {
    long delayInMinutes = StaticUtils.getDelayFromNowTime();

    OneTimeWorkRequest requestDaily =
        new OneTimeWorkRequest.Builder(NotificationWorkStart.class)
            .setInitialDelay(delayInMinutes, TimeUnit.MINUTES)
            .build();
    WorkManager.getInstance(getApplicationContext())
        .enqueueUniqueWork(NotificationWorkStart.class.getName(), ExistingWorkPolicy.KEEP, requestDaily);
  }

  /**
   * Subfolders are made only when the backup root is missing: if the root exists with just the APK
   * folder, the contact and call-log folders are not created here, and mkdirs results are not
   * checked.
   */
  private void createAppFoldersIfNotExists() {
    File backupDir = new File(appPref.getBackupPath());
    if (!backupDir.exists()) {
      backupDir.mkdirs();
      new File(backupDir, FileUtils.FOLDER_APK).mkdirs();
      new File(backupDir, FileUtils.FOLDER_CONTACT).mkdirs();
      new File(backupDir, FileUtils.FOLDER_CALL_LOG).mkdirs();
    }
  }

  private void checkCodeForServerAdvertisement() {
    requestForServerAdvertisement();
  }

  /**
   * Passes this activity, which implements OnAdLoaded, so the answer arrives in adLoad.
   */
  private void requestForServerAdvertisement() {
    requestForServerAd(this);
  }

  /**
   * Each feature has one view id per layout, and both ids fall through to the same case; a granted
   * permission opens the screen at once, otherwise the request carries the code that
   * onRequestPermissionsResult matches.
   */
  @OnClick(value = {
      R.id.ivApp, R.id.ivContact, R.id.ivCall, R.id.ivSms, R.id.ivSetting, R.id.llNotes,
      R.id.ivInApp, R.id.llMyBackup, R.id.ivCallAdFree, R.id.ivAppAdFree, R.id.ivSmsAdFree,
      R.id.ivAppCenter, R.id.ivContactAdFree

  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ivApp:
      case R.id.ivAppAdFree:
        if (PermissionUtils.hasPermissions(this, storagePermission)) {
          openAppBackupActivity();
        } else {
          PermissionUtils.hideDialogWhenDeniedPermission();
          PermissionUtils.requestPermission(this, storagePermission, 117);
        }
        break;
      case R.id.ivCall:
      case R.id.ivCallAdFree:
        if (PermissionUtils.hasPermissions(this, callLogPermission)) {
          openCallLogActivity();
        } else {
          PermissionUtils.hideDialogWhenDeniedPermission();
          PermissionUtils.requestPermission(this, callLogPermission,
              137);
        }
        break;
      case R.id.ivContact:
      case R.id.ivContactAdFree:
        if (PermissionUtils.hasPermissions(this, contactPermission)) {
          openContactActivity();
        } else {
          PermissionUtils.hideDialogWhenDeniedPermission();
          PermissionUtils.requestPermission(this, contactPermission,
              127);
        }
        break;
      case R.id.ivSms:
      case R.id.ivSmsAdFree:
        if (PermissionUtils.hasPermissions(this, smsPermission)) {
          openSmsActivity();
        } else {
          PermissionUtils.hideDialogWhenDeniedPermission();
          PermissionUtils.requestPermission(this, smsPermission,
              147);
        }
        break;
      case R.id.ivSetting:
        onClickOfDrawerIcon();
        break;
      case R.id.llMyBackup:
        navigateToMyBackupsActivity();
        break;
      case R.id.llNotes:
        onClickOfNotes();
        break;
      case R.id.ivInApp:
        onClickOfInApp();
        break;
      case R.id.ivAppCenter:
        onClickOfAppCenter();
        break;
    }
  }

  /**
   * The rating dialog gets a lambda that calls StaticUtils.rateApp with this activity.
   */
  private void onClickOfAppCenter() {
    PopUtils.showRateAppDialog(this, view -> StaticUtils.rateApp(this));
  }

  private void navigateToMyBackupsActivity() {
    Intent intent = new Intent(this, MyBackupsActivity.class);
    // The "from" extra holds the plain class name "MainActivity" for MyBackupsActivity to read.
    intent.putExtra("from", MainActivity.class.getSimpleName());
    startActivity(intent);
    AdUtils.displayInterstitial(this);
  }

  /**
   * Goes through navigateToDifferentScreen rather than startActivity, unlike the other screens
   * opened from here.
   */
  private void onClickOfNotes() {
    Intent intent = new Intent(this, NotesMainActivity.class);
    navigateToDifferentScreen(intent);

    AdUtils.displayInterstitial(this);
  }

  /**
   * Toggles the start drawer, so the settings icon both opens and closes it.
   */
  private void onClickOfDrawerIcon() {
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawers();
    } else {
      drawerLayout.openDrawer(GravityCompat.START);
    }
  }

  private void navigateToSettingsActivity() {
    Intent intent = new Intent(this, SettingsActivity.class);
    startActivity(intent);
    AdUtils.displayInterstitial(this);
  }

  private void openContactActivity() {
    Intent intent = new Intent(this, ContactBackupActivity.class);
    startActivity(intent);
    AdUtils.displayInterstitial(this);
  }

  private void openCallLogActivity() {
    Intent intent = new Intent(this, CallLogBackupActivity.class);
    startActivity(intent);
    AdUtils.displayInterstitial(this);
  }

  private void openSmsActivity() {
    Intent intent = new Intent(this, SmsBackupActivity.class);
    startActivity(intent);
    AdUtils.displayInterstitial(this);
  }

  private void openAppBackupActivity() {
    Intent intent = new Intent(this, AppBackupActivity.class);
    startActivity(intent);
    AdUtils.displayInterstitial(this);
  }

  /**
   * Each of the four blocks judges success by grantResults[0] alone; an empty array, as when a
   * request is cancelled, counts as denied and leads to the denial dialog. In that dialog the
   * first lambda asks again while the system still allows a rationale, otherwise it opens the
   * settings screen with the same code; the second lambda does nothing.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == 117) {
      boolean isAllGranted = false;
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        isAllGranted = true;
      } else {
        isAllGranted = false;
      }
      if (isAllGranted) {
        openAppBackupActivity();
      } else {
        PermissionUtils.hideDialogWhenDeniedPermission();
        PermissionUtils.showDialogWhenDeniedPermission(this,
            getString(R.string.storage_permission_msg), null,
            view -> {
              if (PermissionUtils.shouldShowRequestPermissions(this,
                  storagePermission)) {
                PermissionUtils.requestPermission(this, storagePermission,
                    117);
              } else {
                StaticUtils.openSettingScreen(this, 117);
              }
            }, view -> {
            });
      }
    }

    // Same flow as the storage block, for contacts with code 127.
    if (requestCode == 127) {
      boolean isAllGranted = false;
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        isAllGranted = true;
      } else {
        isAllGranted = false;
      }
      if (isAllGranted) {
        openContactActivity();
      } else {
        PermissionUtils.hideDialogWhenDeniedPermission();
        PermissionUtils.showDialogWhenDeniedPermission(this,
            getString(R.string.contact_permission_msg), null,
            view -> {
              if (PermissionUtils.shouldShowRequestPermissions(this,
                  contactPermission)) {
                PermissionUtils.requestPermission(this, contactPermission,
                    127);
              } else {
                StaticUtils.openSettingScreen(this, 127);
              }
            }, view -> {
            });
      }
    }

    // Same flow for the call log with code 137.
    if (requestCode == 137) {
      boolean isAllGranted = false;
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        isAllGranted = true;
      } else {
        isAllGranted = false;
      }
      if (isAllGranted) {
        openCallLogActivity();
      } else {
        PermissionUtils.hideDialogWhenDeniedPermission();
        PermissionUtils.showDialogWhenDeniedPermission(this,
            getString(R.string.call_log_permission_msg), null,
            view -> {
              if (PermissionUtils.shouldShowRequestPermissions(this,
                  callLogPermission)) {
                PermissionUtils.requestPermission(this, callLogPermission,
                    137);
              } else {
                StaticUtils.openSettingScreen(this, 137);
              }
            }, view -> {
            });
      }
    }

    // Same flow for SMS with code 147.
    if (requestCode == 147) {
      boolean isAllGranted = false;
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        isAllGranted = true;
      } else {
        isAllGranted = false;
      }
      if (isAllGranted) {
        openSmsActivity();
      } else {
        PermissionUtils.hideDialogWhenDeniedPermission();
        PermissionUtils.showDialogWhenDeniedPermission(this,
            getString(R.string.sms_permission_msg), null,
            view -> {
              if (PermissionUtils.shouldShowRequestPermissions(this,
                  smsPermission)) {
                PermissionUtils.requestPermission(this, smsPermission,
                    147);
              } else {
                StaticUtils.openSettingScreen(this, 147);
              }
            }, view -> {
            });
      }
    }
  }

  /**
   * The purchase dialog is shown only with a connection, and its action lambda starts
   * inAppProductProcess; offline, a no-connection dialog is shown instead.
   */
  private void onClickOfInApp() {
    if (StaticUtils.isConnectingToInternet(this)) {
      PopUtils.showDialogBuyAdFree(this,
          v -> inAppProductProcess());
    } else {
      PopUtils.showDialogNoConnection(this);
    }
  }

  /**
   * Order matters here: the consent check first picks a layout, then ad removal can override it.
   * For example, consent true and ads removed calls displayViewOnTop and then
   * displayViewAfterAdFree, leaving llMainAdFree visible.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
      AdUtils.loadInterstitial(this);
      AdUtils.displayRectangleBanner(rlAds, this);
      displayViewOnTop();
    } else {
      rlAds.setVisibility(View.GONE);
      displayViewAfterAdFree();
    }
    if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
      ivInApp.setVisibility(View.GONE);
      displayViewAfterAdFree();
    }
    // Runs after onCreate's setupToolbar, so this hides the purchase icon that setupToolbar made
    // visible when the app was not installed from the Play Store.
    if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
      ivInApp.setVisibility(View.GONE);
    }
    showDialogToSetSystemDefaultApp();
  }

  @Override
  protected void onPause() {

    super.onPause();
  }

  /**
   * The toggle is registered as a drawer listener and synced so its state matches the drawer; a
   * null tint list keeps each menu icon in its own colors. Items are only ever hidden here and in
   * onComplete, never shown again, so a hidden item stays hidden for the life of the activity.
   */
  private void initNavigationDrawer() {
    ActionBarDrawerToggle toggle =
        new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close);
    drawerLayout.addDrawerListener(toggle);
    toggle.syncState();
    navView.setNavigationItemSelectedListener(this);
    navView.setItemIconTintList(null);
    if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
      hideNavigationMenuUserConsentItem(navView);
      hideNavigationMenuUserInAppItem(navView);
    }
    if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
      hideNavigationMenuUserConsentItem(navView);
    }
    // In-app purchases are unavailable without a billing public key
    if (TextUtils.isEmpty("BILLING_PUBLIC_KEY_PLACEHOLDER")) {
      hideNavigationMenuUserInAppItem(navView);
    }

    if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
      hideNavigationMenuUserInAppItem(navView);
    }
  }

  /**
   * The drawer menu must contain nav_user_consent, since findItem returns null for an id the menu
   * lacks.
   */
  private void hideNavigationMenuUserConsentItem(NavigationView navView) {
    MenuItem menuItem = navView.getMenu().findItem(R.id.nav_user_consent);
    menuItem.setVisible(false);
  }

  /**
   * The same rule holds for nav_in_app.
   */
  private void hideNavigationMenuUserInAppItem(NavigationView navView) {
    MenuItem menuItem = navView.getMenu().findItem(R.id.nav_in_app);
    menuItem.setVisible(false);
  }

  private void displayViewOnTop() {
    rlMain.setVisibility(View.VISIBLE);
    llMainAdFree.setVisibility(View.GONE);
  }

  private void displayViewAfterAdFree() {
    rlMain.setVisibility(View.GONE);
    llMainAdFree.setVisibility(View.VISIBLE);
  }

  /**
   * Skipped once the activity is finishing, because it touches views. It repeats onResume's layout
   * choice, and when ads are removed it also hides rlAds and both drawer items, then rechecks the
   * pending purchase.
   */
  @Override
  public void onComplete() {
    if (isFinishing()) return;
    if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
      AdUtils.loadInterstitial(this);
      AdUtils.displayRectangleBanner(rlAds, this);
      displayViewOnTop();
    } else {
      rlAds.setVisibility(View.GONE);
      displayViewAfterAdFree();
    }

    if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {

      rlAds.setVisibility(View.GONE);
      ivInApp.setVisibility(View.GONE);
      displayViewAfterAdFree();
    }
    if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
      hideNavigationMenuUserConsentItem(navView);
      hideNavigationMenuUserInAppItem(navView);
    }
    showDialogForPending();
  }

  /**
   * An open drawer is closed first. With ads removed, ExitActivity is started and the default back
   * action does not run; otherwise an interstitial is requested before the default back action.
   */
  @Override
  public void onBackPressed() {

    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
    } else {
      if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
        Intent i = new Intent(this, ExitActivity.class);
        startActivity(i);
      } else {
        AdUtils.displayInterstitial(this);

        super.onBackPressed();
      }
    }
  }

  /**
   * The isLoaded argument is not read; only the "isStatusChanged" flag decides whether
   * DemoActivity replaces this screen, which is then finished.
   */
  @Override
  public void adLoad(boolean isLoaded) {
    if (AppPref.getInstance(this).getValue("isStatusChanged", false)) {
      Intent intent = new Intent(MainActivity.this, DemoActivity.class);
      startActivity(intent);
      finish();
    }
  }

  /**
   * Coming back from the DEFAULT_SYSTEM_APP request runs the check again, so the prompt can show
   * once more.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == DEFAULT_SYSTEM_APP) {
      showDialogToSetSystemDefaultApp();
    }
  }

  /**
   * Each handled item is unchecked so none stays highlighted, and the drawer is closed for every
   * item, known or not; settings also closes it before navigating. Returning true marks the
   * selection as handled.
   */
  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
    switch (menuItem.getItemId()) {

      case R.id.nav_in_app:
        onClickOfInApp();
        navView.getMenu().findItem(R.id.nav_in_app).setChecked(false);
        break;
      case R.id.nav_user_consent:
        onClickOfConsentChange();
        navView.getMenu().findItem(R.id.nav_user_consent).setChecked(false);
        break;
      case R.id.nav_license_detail:
        navigateToLicenseScreen();
        navView.getMenu().findItem(R.id.nav_license_detail).setChecked(false);
        break;
      case R.id.nav_privacy_policy:
        onClickOfPrivacyPolicy();
        navView.getMenu().findItem(R.id.nav_privacy_policy).setChecked(false);
        break;
      case R.id.nav_rate_app:
        showRateAppDialog();
        navView.getMenu().findItem(R.id.nav_rate_app).setChecked(false);
        break;
      case R.id.nav_security:
        navigateToSecurityScreen();
        navView.getMenu().findItem(R.id.nav_security).setChecked(false);
        break;
      case R.id.nav_settings:
        drawerLayout.closeDrawers();
        navView.getMenu().findItem(R.id.nav_settings).setChecked(false);
        navigateToSettingsActivity();
        break;
      case R.id.nav_share_app:
        StaticUtils.shareApp(this, getString(R.string.share_app_text));
        navView.getMenu().findItem(R.id.nav_share_app).setChecked(false);
        break;
    }

    drawerLayout.closeDrawer(GravityCompat.START);
    return true;
  }

  private void showRateAppDialog() {
    PopUtils.showRateAppDialog(this, view -> StaticUtils.rateApp(MainActivity.this));
  }

  /**
   * With no cached consent data, the server request passes this activity as its Privacy callback,
   * and getPrivacy then opens the policy; with cached data it opens the policy at once. Nothing
   * happens while isPrivacyClicked is true.
   */
  private void onClickOfPrivacyPolicy() {
    if (StaticUtils.isConnectingToInternet(this)) {
      if (!isPrivacyClicked) {
        if (StaticData.consent == null) {
          requestForServerPrivacy(this);
          CustomLog.error(TAG, "server privacy requested");
        } else {
          navigateToPrivacyPolicy();
          CustomLog.error(TAG, "privacy policy activity");
        }
      }
    } else {
      PopUtils.showDialogNoConnection(this);
    }
  }

  private void navigateToLicenseScreen() {

    Intent intent = new Intent(this, LicenseDetailActivity.class);
    startActivity(intent);
  }

  private void navigateToSecurityScreen() {
    Intent intent = new Intent(this, SecurityActivity.class);
    startActivity(intent);
    AdUtils.displayInterstitial(this);
  }

  /**
   * Runs only online and only while ads are not removed; with no cached consent it asks the
   * server, otherwise it shows the consent dialog from the cached StaticData.consent. Offline, it
   * shows a long toast rather than the no-connection dialog that the privacy and purchase items
   * use.
   */
  private void onClickOfConsentChange() {
    if (StaticUtils.isConnectingToInternet(this)) {
      if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
        if (StaticData.consent == null) {
          requestForServerConsent(this);
        } else {
          showAdMobConsentDialog(true, this, StaticData.consent);
        }
      }
    } else {
      showToastForLongTime("No internet Connection", true);
    }
  }

  @Override
  public void getPrivacy() {

    navigateToPrivacyPolicy();
  }

  /**
   * The URL is read through StaticData.consent, which must not be null; onClickOfPrivacyPolicy
   * calls this only after checking that.
   */
  private void navigateToPrivacyPolicy() {
    Intent intent = new Intent(this, PrivacyPolicyActivity.class);
    intent.putExtra("url", StaticData.consent.getData().getAccount().getUrlPp());
    startActivity(intent);
  }

  /**
   * Returns this activity as the Complete callback, so completion events come to onComplete.
   */
  @Override
  protected Complete getCallBack() {
    return this;
  }
}
