/*
 * Second step of setting a pattern lock: the user redraws the pattern passed in under the
 * "pattern" extra, and Confirm saves it when the two strings match. The pattern listener records
 * each drawing in lockPattern and marks it correct or wrong by its length, while the Confirm
 * handler does the comparison. When AppPref holds no security question, SecurityQuestionActivity
 * is started for a result first, and the pattern is saved only after it returns RESULT_OK.
 * Otherwise the pattern is saved at once. Saving writes the pattern flag, the lock flag and the
 * pattern value to AppPref, then finishes the screen.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amnix.materiallockview.MaterialLockView;
import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;

import java.util.List;

public class ConfirmPatternActivity extends BaseActivity {
    private static final int REQUEST_CODE_SEC_QUE = 1111;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.mlvConfirmPattern)
    MaterialLockView mlvConfirmPattern;
    @BindView(R.id.tvRetry)
    AppCompatTextView tvRetry;
    @BindView(R.id.tvConfirm)
    AppCompatTextView tvConfirm;
    /**
     * lockPattern holds the latest drawing and stays null until one is made. storePattern stays
     * null if the extra is missing, and then no drawing can match it.
     */
    String lockPattern;
    String storePattern;
    AppPref appPref;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_confirm_pattern;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected Complete getCallBack() {
        return null;
    }

    private void init() {
        tvTitle.setText(R.string.draw_confirm_pattern);
        appPref = AppPref.getInstance(this);
        getIntentData();
        // The Confirm button starts in colorPrimary and turns colorPrimaryDark once a long enough
        // pattern has been drawn.
        tvConfirm.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        managePatternListener();
    }

    private void getIntentData() {
        if (getIntent().hasExtra("pattern")) {
            storePattern = getIntent().getStringExtra("pattern");
        }
    }

    private void managePatternListener() {
        mlvConfirmPattern.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                super.onPatternDetected(pattern, simplePattern);
                // lockPattern is stored even when the drawing is too short, so Confirm then takes
                // the length branch. For example, a three-character pattern shows Wrong with a
                // shake, and tapping Confirm gives the long toast and clears the view.
                lockPattern = simplePattern;
                if (simplePattern.length() >= 4) {
                    tvConfirm.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                    mlvConfirmPattern.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                } else {
                    mlvConfirmPattern.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    mlvConfirmPattern.startAnimation(AnimationUtils.loadAnimation(ConfirmPatternActivity.this, R.anim.shake_pattern));
                }
            }
        });
    }

    @OnClick({R.id.ivBack, R.id.tvRetry, R.id.tvConfirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvRetry:
                onClickOfTvRetry();
                break;
            case R.id.tvConfirm:
                onClickOfTvConfirm();
                break;
        }
    }

    private void onClickOfTvRetry() {
        mlvConfirmPattern.clearPattern();
        tvConfirm.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    private void onClickOfTvConfirm() {
        // Null means nothing has been drawn since the screen opened.
        if (lockPattern == null) {
            showToastForShortTime(getString(R.string.please_connect_at_least_4_dots));
        } else if (lockPattern.length() >= 4) {
            if (!lockPattern.equals(storePattern)) {
                showToastForLongTime(getString(R.string.wrong_pattern_msg), true);
                mlvConfirmPattern.clearPattern();
            } else if (appPref.getSecurityQuestion(null) == null) {
                sendIntentToSecurityQuestionScreen();
            } else {
                setPatternAsPassword();
            }
        } else {
            showToastForLongTime(getString(R.string.please_connect_at_least_4_dots), true);
            mlvConfirmPattern.clearPattern();
        }
    }

    private void sendIntentToSecurityQuestionScreen() {
        Intent i = new Intent(ConfirmPatternActivity.this, SecurityQuestionActivity.class);
        i.putExtra("req_set_sec_que", 22);
        startActivityForResult(i, REQUEST_CODE_SEC_QUE);
    }

    private void setPatternAsPassword() {
        // Setting isPattern to true marks the saved lock as a pattern, unlike the PIN flow, which
        // writes false.
        appPref.setIsPattern(true);
        appPref.setIsLockSet(true);
        appPref.setPatternValue(lockPattern);

        Toast.makeText(getApplicationContext(), R.string.pattern_is_set_successfully, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful return from the security question screen saves the pattern.
            // Cancelling leaves this screen open with nothing stored.
            if (requestCode == REQUEST_CODE_SEC_QUE) {
                setPatternAsPassword();
            }
        }
    }


}
