package com.lorsaria.smartbackuprestore.activities;

import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.interfaces.Complete;

/**
 * Shows the licences of the open-source libraries the app uses; the text is part of the layout.
 */
public class LicenseDetailActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_license_detail;
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }

    @Override
    protected Complete getCallBack() {
        return null;
    }
}
