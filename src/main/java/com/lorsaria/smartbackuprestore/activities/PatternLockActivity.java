/*
 * Lets the user draw an unlock pattern and, once it is long enough, passes it on to
 * ConfirmPatternActivity. The lock view's listener stores each drawn pattern in lockPattern and
 * marks it right or wrong by its length, and Apply checks the same length rule before moving on.
 * The pattern travels as the "pattern" intent extra, and this screen then finishes so that back
 * from the next screen does not return here.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amnix.materiallockview.MaterialLockView;
import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class PatternLockActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    AppBarLayout toolbar;
    @BindView(R.id.mlvConfirmPattern)
    MaterialLockView mlvConfirmPattern;
    @BindView(R.id.tvCancel)
    AppCompatTextView tvCancel;
    @BindView(R.id.tvApply)
    AppCompatTextView tvApply;
    /**
     * Holds the last simplePattern reported by the lock view. It stays empty until one is drawn,
     * so Apply rejects it.
     */
    String lockPattern = "";
    AppPref appPref;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_pattern_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        tvToolbarTitle.setText(R.string.draw_pattern_for_unlock);
        appPref = AppPref.getInstance(this);

        // Apply starts in the primary color and switches to the darker shade once a long enough
        // pattern has been drawn.
        tvApply.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        managePatternListener();
    }

    private void managePatternListener() {
        mlvConfirmPattern.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                super.onPatternDetected(pattern, simplePattern);

                lockPattern = simplePattern;
                // Four characters is the minimum both here and in onClickOfTvApply. A shorter
                // pattern is still stored in lockPattern, but it is shown as wrong and the view
                // shakes.
                if (simplePattern.length() >= 4) {
                    tvApply.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                    mlvConfirmPattern.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                } else {
                    mlvConfirmPattern.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    mlvConfirmPattern.startAnimation(AnimationUtils.loadAnimation(PatternLockActivity.this, R.anim.shake_pattern));
                }
            }
        });

    }

    @OnClick({R.id.ivBack, R.id.tvApply, R.id.tvCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvApply:
                onClickOfTvApply();
                break;
            case R.id.tvCancel:
                this.finish();
                break;
        }
    }

    /**
     * Checks the last pattern reported by the lock view. A short or undrawn one clears the view
     * and shows a toast instead of moving on.
     */
    private void onClickOfTvApply() {
        if (lockPattern.length() >= 4) {
            sendIntentToConfirmPattern();
        } else {
            mlvConfirmPattern.clearPattern();
            showToastForLongTime(getString(R.string.connect_4_dots_msg), true);
        }
    }

    private void sendIntentToConfirmPattern() {
        Intent intent = new Intent(PatternLockActivity.this, ConfirmPatternActivity.class);
        intent.putExtra("pattern", lockPattern);
        startActivity(intent);
        this.finish();
    }

    /**
     * Returning null gives BaseActivity no Complete callback for this screen.
     */
    @Override
    protected Complete getCallBack() {
        return null;
    }
}
