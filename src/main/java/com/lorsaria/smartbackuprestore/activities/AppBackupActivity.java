package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.adapter.AppsViewPagerAdapter;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.fragment.AppsFragment;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.interfaces.OnSortTypeSelected;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.google.android.material.tabs.TabLayout;

/**
 * App backups in two tabs: page 0 lists the installed apps, page 1 the archived APKs, each an
 * AppsFragment. Both pages are reloaded when the activity comes back with shouldUpdateList set
 * (an archive was installed) and after an uninstall started from page 0.
 */
public class AppBackupActivity extends BaseActivity implements OnSortTypeSelected, Complete {

    /**
     * Request code AppsFragment uses for the uninstall intent, which it starts on this activity.
     */
    private static final int UNINSTALL_REQUEST_CODE = 0x0007;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    /**
     * Set by AppsFragment when it starts installing an archive, so that both lists are reloaded
     * once the installer returns.
     */
    public boolean shouldUpdateList;

    private AppsViewPagerAdapter appsViewPagerAdapter;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_app_backup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        appsViewPagerAdapter = new AppsViewPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(appsViewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A backup made or deleted on one page shows on the other when it is selected.
                AppsFragment fragment = getPage(position);
                if (fragment != null) {
                    if (position == 0) {
                        fragment.updateApk();
                    } else {
                        fragment.updateApkBackedUp();
                    }
                }
            }
        });
    }

    /**
     * The attached fragment of the page, or null while there is none. It is looked up in the
     * fragment manager, because a page that the pager restores with the screen (e.g. after a
     * rotation) is not the one the adapter would create.
     */
    private AppsFragment getPage(int position) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppsFragment && fragment.requireArguments().getInt("page") == position) {
                return (AppsFragment) fragment;
            }
        }
        return null;
    }

    private void updateBothPages() {
        for (int position = 0; position < appsViewPagerAdapter.getCount(); position++) {
            AppsFragment fragment = getPage(position);
            if (fragment != null) {
                fragment.getListApk();
            }
        }
    }

    @OnClick({R.id.ivBack, R.id.ivSort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSort:
                PopUtils.showPopUpDialogForSort(this, view, this);
                break;
        }
    }

    /**
     * Sorting applies to the installed apps of page 0.
     */
    private void sortInstalledApps(int sortingType) {
        AppsFragment fragment = getPage(0);
        if (fragment != null) {
            fragment.sortingType(sortingType);
        }
    }

    @Override
    public void sortByName() {
        sortInstalledApps(StaticData.SORT_BY_NAME);
    }

    @Override
    public void sortBySize() {
        sortInstalledApps(StaticData.SORT_BY_SIZE);
    }

    @Override
    public void sortByInstall() {
        sortInstalledApps(StaticData.SORT_BY_INSTALL);
    }

    @Override
    public void sortByUpdate() {
        sortInstalledApps(StaticData.SORT_BY_UPDATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The uninstaller's result code is not checked: a reload after a cancelled uninstall only
        // shows the same lists again.
        if (requestCode == UNINSTALL_REQUEST_CODE) {
            updateBothPages();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldUpdateList) {
            shouldUpdateList = false;
            updateBothPages();
        }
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
