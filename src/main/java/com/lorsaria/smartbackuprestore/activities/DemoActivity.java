/*
 * Shows a promotional screen built from JSON kept in a local file. Gson parses the text into an
 * AdDataResponse, and its ChangeStatus supplies the logo, description, button text and store link.
 * init runs once from onCreate after super.onCreate, and the parsed response stays in a field for
 * the click handler.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.AdDataResponse;
import com.lorsaria.smartbackuprestore.datalayers.model.ChangeStatus;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.google.gson.Gson;

public class DemoActivity extends BaseActivity {


    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;
    AdDataResponse adDataResponse;

    @Override
    protected Complete getCallBack() {
        return null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        String json = FileUtils.readDataFromFile(this);

        // The parsed object is kept in a field because onViewClicked reads the store URL from it
        // again on each tap.
        adDataResponse = new Gson().fromJson(json, AdDataResponse.class);
        ChangeStatus changeStatus = adDataResponse.getChangeStatus();

        try {
            Glide.with(this)
                    .load(changeStatus.getAppLogo())
                    .into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvDescription.setText(changeStatus.getDescription());

        // Button text may carry "name##label"
        if (changeStatus.getButtonText().split("##").length == 2) {
            String[] parts = changeStatus.getButtonText().split("##");
            tvName.setText(parts[0]);
            tvNavigate.setText(parts[1]);
        } else {
            tvNavigate.setText(changeStatus.getButtonText());
        }
    }

    private void openPlayStore(String url) {
        // A null or empty URL does nothing. Otherwise an ACTION_VIEW intent lets the system pick a
        // handler for the URI, and any exception from starting it is dropped.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent appStoreIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                );
                startActivity(appStoreIntent);
            } catch (Exception error) {
            }
        }
    }

    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
        openPlayStore(adDataResponse.getChangeStatus().getPlayStoreUrl());
    }

    @Override
    public void onBackPressed() {
        // finishAffinity ends this activity and those below it in the task with the same affinity,
        // so back leaves this flow instead of revealing an earlier screen.
        finishAffinity();
    }
}
