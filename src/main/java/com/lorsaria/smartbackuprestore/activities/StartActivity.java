package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;

/**
 * First screen after the splash for users who have not removed ads. It leads to the backup home
 * (MainActivity), the backup list and the notes, and offers rating the app and buying "remove
 * ads". Its views and clicks are bound by StartActivity_ViewBinding.
 */
public class StartActivity extends BaseActivity implements Complete {

    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;
    @BindView(R.id.ivRateApp)
    AppCompatImageView ivRateApp;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.tvInfoText)
    AppCompatTextView tvInfoText;
    @BindView(R.id.ivBackup)
    LinearLayout ivBackup;
    @BindView(R.id.llBackupNow)
    LinearLayout llBackupNow;
    @BindView(R.id.llMyBackup)
    LinearLayout llMyBackup;
    @BindView(R.id.llNotes)
    LinearLayout llNotes;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manageMigrationTextMsg();
    }

    /**
     * Shows the same storage-migration message as MainActivity once the backup path has moved.
     */
    private void manageMigrationTextMsg() {
        if (shouldDisplayMigrationPathText()) {
            String oldBackupPath = AppPref.getInstance(this).getValue("oldBackupPath", null);
            String newBackupPath = AppPref.getInstance(this).getBackupPath();
            tvInfoText.setVisibility(View.VISIBLE);
            // Selecting the view lets the marquee text scroll.
            tvInfoText.setSelected(true);
            tvInfoText.setText(getString(R.string.data_migration_msg, oldBackupPath, newBackupPath));
        } else {
            tvInfoText.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ivInApp, R.id.ivRateApp, R.id.llBackupNow, R.id.llMyBackup, R.id.llNotes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivInApp:
                onClickOfInApp();
                break;
            case R.id.ivRateApp:
                PopUtils.showRateAppDialog(this, v -> StaticUtils.rateApp(this));
                break;
            case R.id.llBackupNow:
                navigateToDifferentScreen(new Intent(this, MainActivity.class));
                AdUtils.displayInterstitial(this);
                break;
            case R.id.llMyBackup:
                startActivity(new Intent(this, MyBackupsActivity.class));
                AdUtils.displayInterstitial(this);
                break;
            case R.id.llNotes:
                navigateToDifferentScreen(new Intent(this, NotesMainActivity.class));
                AdUtils.displayInterstitial(this);
                break;
        }
    }

    /**
     * The purchase dialog is shown only with a connection. Otherwise a no-connection dialog is
     * shown.
     */
    private void onClickOfInApp() {
        if (StaticUtils.isConnectingToInternet(this)) {
            PopUtils.showDialogBuyAdFree(this, v -> inAppProductProcess());
        } else {
            PopUtils.showDialogNoConnection(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        manageAds();
    }

    /**
     * Ads load only once consent is stored. "Remove ads" hides both the ad and the buy button, and
     * the buy button shows only for Play Store installs.
     */
    private void manageAds() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.loadInterstitial(this);
            AdUtils.displayNativeAd(flNativeAd, true, this);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            flNativeAd.setVisibility(View.GONE);
            ivInApp.setVisibility(View.GONE);
        }
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ivInApp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onComplete() {
        // The callback can arrive after finish(); the views are then left alone.
        if (isFinishing()) return;
        manageAds();
        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            PopUtils.showDialogBuyAdFreePending(this);
        }
    }

    @Override
    protected Complete getCallBack() {
        return this;
    }
}
