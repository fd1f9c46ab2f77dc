/*
 * Looks up the package named in the intent along with its requested permissions, fills the header
 * views and adds one text row per permission to llPermissions. The label and icon are kept in
 * fields so the info button's confirmation dialog can show them, and the package name is kept so
 * the settings intent can be built. A package the manager cannot find ends the screen before any
 * view is filled. The banner follows the same consent rule as the other screens.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Shows the icon, name, version, package and requested permissions of the installed package named
 * in the "package" extra. The info button leads, after a confirmation, to the system's app-details
 * screen for that package.
 */
public class AppDetailActivity extends BaseActivity implements Complete {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.iBtnAppInfo)
    ImageButton iBtnAppInfo;
    @BindView(R.id.toolbar)
    AppBarLayout toolbar;
    @BindView(R.id.ivAppDetailIcon)
    ImageView ivAppDetailIcon;
    @BindView(R.id.tvAppName)
    AppCompatTextView tvAppName;
    @BindView(R.id.tvAppVersion)
    AppCompatTextView tvAppVersion;
    @BindView(R.id.tvPackageName)
    AppCompatTextView tvPackageName;
    @BindView(R.id.llPermissions)
    LinearLayout llPermissions;
    @BindView(R.id.llMainContent)
    LinearLayout llMainContent;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    /**
     * Filled in init and read by the info-button dialog and openAppSettings.
     */
    private String packageName;
    private String appName;
    private Drawable appIcon;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_app_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * A package that is no longer installed closes the screen.
     */
    private void init() {
        packageName = getIntent().getStringExtra(StaticData.EXTRA_PACKAGE);
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled; without it no
            // permission rows are added below.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // finish only schedules the close, so the return stops init from filling views for a
            // package that is not installed.
            finish();
            return;
        }
        appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        appIcon = packageInfo.applicationInfo.loadIcon(packageManager);
        tvToolbarTitle.setText(appName);
        ivAppDetailIcon.setImageDrawable(appIcon);
        tvAppName.setText(appName);
        if (packageInfo.versionName != null) {
            // versionName is appended right after the version_title text with nothing between
            // them; a null versionName leaves the view as the layout set it.
            tvAppVersion.setText(getString(R.string.version_title).concat(packageInfo.versionName));
        }
        tvPackageName.setText(packageName);
        // One row per requested permission, in the order the package declares them.
        if (packageInfo.requestedPermissions != null) {
            for (String permission : packageInfo.requestedPermissions) {
                AppCompatTextView tvPermission = new AppCompatTextView(this);
                tvPermission.setText(permission);
                // setPadding takes pixels, so the 8 above and below each row do not scale with
                // screen density.
                tvPermission.setPadding(0, 8, 0, 8);
                llPermissions.addView(tvPermission);
            }
        }
    }

    @OnClick({R.id.ivBack, R.id.iBtnAppInfo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.iBtnAppInfo:
                // The dialog gets the label and icon loaded in init; the settings open through the
                // lambda the dialog is given, not directly from this click.
                PopUtils.showDialogForNavigationToAppDetailScreen(this, appName, appIcon, v -> openAppSettings());
                break;
        }
    }

    private void openAppSettings() {
        // Uri.fromParts builds a package: URI from the package name, the form the app-details
        // settings action expects.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is shown here only once the consent flag is stored; onComplete shows it too.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayBanner(rlAds, this);
        }
    }

    @Override
    public void onComplete() {
        AdUtils.displayBanner(rlAds, this);
    }

    @Override
    protected Complete getCallBack() {
        return this;
    }
}
