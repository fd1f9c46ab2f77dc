package com.lorsaria.smartbackuprestore.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.interfaces.Complete;

/**
 * Shows the privacy policy page whose address arrives in the "url" extra, taken from the consent
 * data of the server.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.wvPrivacyPolicy)
    WebView wvPrivacyPolicy;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Links followed on the page open in this view, not in a browser.
        wvPrivacyPolicy.setWebViewClient(new WebViewClient());
        wvPrivacyPolicy.loadUrl(getIntent().getStringExtra("url"));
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
