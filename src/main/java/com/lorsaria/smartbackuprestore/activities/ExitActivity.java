package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.AdDataResponse;
import com.lorsaria.smartbackuprestore.datalayers.model.AdsOfThisCategory;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.interfaces.Privacy;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Exit confirmation that MainActivity opens on back for users who removed ads. Yes closes the
 * app, no returns to the home screen. Below the question it shows up to four of the server ads
 * that requestForServerAd saved to storage, and a row that opens the privacy policy.
 */
public class ExitActivity extends BaseActivity implements Privacy {

    @BindView(R.id.btnYes)
    AppCompatButton btnYes;
    @BindView(R.id.btnNo)
    AppCompatButton btnNo;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.rlExitActivityRoot)
    RelativeLayout rlExitActivityRoot;
    @BindView(R.id.rlPolicy)
    RelativeLayout rlPolicy;
    @BindView(R.id.ivAds1)
    ImageView ivAds1;
    @BindView(R.id.tvAds1)
    TextView tvAds1;
    @BindView(R.id.llAds1)
    LinearLayout llAds1;
    @BindView(R.id.ivAds2)
    ImageView ivAds2;
    @BindView(R.id.tvAds2)
    TextView tvAds2;
    @BindView(R.id.llAds2)
    LinearLayout llAds2;
    @BindView(R.id.llHorizontal1)
    LinearLayout llHorizontal1;
    @BindView(R.id.ivAds3)
    ImageView ivAds3;
    @BindView(R.id.tvAds3)
    TextView tvAds3;
    @BindView(R.id.llAds3)
    LinearLayout llAds3;
    @BindView(R.id.ivAds4)
    ImageView ivAds4;
    @BindView(R.id.tvAds4)
    TextView tvAds4;
    @BindView(R.id.llAds4)
    LinearLayout llAds4;
    @BindView(R.id.llHorizontal2)
    LinearLayout llHorizontal2;
    @BindView(R.id.rlAdLayout)
    RelativeLayout rlAdLayout;

    /**
     * The ads shown, in row order: index 0 is llAds1.
     */
    private List<AdsOfThisCategory> lstAds = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setServerAds();
    }

    /**
     * Fills the four ad rows from the saved server answer. Rows without an ad are hidden, and so is
     * a row pair left empty; with no saved answer the whole ad block is hidden.
     */
    private void setServerAds() {
        AdDataResponse adDataResponse = new Gson().fromJson(FileUtils.readDataFromFile(this), AdDataResponse.class);
        if (adDataResponse != null && adDataResponse.getData() != null) {
            lstAds = adDataResponse.getData();
        }
        LinearLayout[] rows = {llAds1, llAds2, llAds3, llAds4};
        ImageView[] icons = {ivAds1, ivAds2, ivAds3, ivAds4};
        TextView[] names = {tvAds1, tvAds2, tvAds3, tvAds4};
        for (int i = 0; i < rows.length; i++) {
            if (i < lstAds.size()) {
                FileUtils.loadImageFromPath(icons[i], lstAds.get(i).getAppLogo(), lstAds.get(i).getAppName(), names[i], this);
            } else {
                rows[i].setVisibility(View.INVISIBLE);
            }
        }
        // INVISIBLE keeps a lone ad at its own half of the row; an empty pair takes no space.
        if (lstAds.size() < 3) {
            llHorizontal2.setVisibility(View.GONE);
        }
        if (lstAds.isEmpty()) {
            rlAdLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btnYes, R.id.btnNo, R.id.rlPolicy, R.id.llAds1, R.id.llAds2, R.id.llAds3, R.id.llAds4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnYes:
                // Closes every screen of the task, so the app exits.
                finishAffinity();
                break;
            case R.id.btnNo:
                finish();
                break;
            case R.id.rlPolicy:
                onClickOfPrivacyPolicy();
                break;
            case R.id.llAds1:
                onClickOfAd(0);
                break;
            case R.id.llAds2:
                onClickOfAd(1);
                break;
            case R.id.llAds3:
                onClickOfAd(2);
                break;
            case R.id.llAds4:
                onClickOfAd(3);
                break;
        }
    }

    /**
     * Asks first, then opens the ad's store link. A hidden row has no ad and does nothing.
     */
    private void onClickOfAd(int position) {
        if (position < lstAds.size()) {
            AdsOfThisCategory ad = lstAds.get(position);
            PopUtils.showNavigateToPlaystoreDialog(this, ad, v -> openPlayStore(ad.getPlayStoreUrl()));
        }
    }

    /**
     * The link is a full URI. An empty one does nothing, and a failed start is ignored.
     */
    private void openPlayStore(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no cached consent data the server is asked first, and getPrivacy() opens the policy
     * once it answers.
     */
    private void onClickOfPrivacyPolicy() {
        if (StaticUtils.isConnectingToInternet(this)) {
            if (!isPrivacyClicked) {
                if (StaticData.consent == null) {
                    requestForServerPrivacy(this);
                } else {
                    getPrivacy();
                }
            }
        } else {
            PopUtils.showDialogNoConnection(this);
        }
    }

    @Override
    public void getPrivacy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url", StaticData.consent.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    @Override
    protected Complete getCallBack() {
        return null;
    }
}
