/*
 * Lets the user choose between a PIN lock and a pattern lock, then opens the matching setup
 * screen. When AppPref reports that a lock is already set, the choice goes first to
 * LockScreenActivity to check the current credential. That screen is started for a result under a
 * request code that records which setup screen was picked, and onActivityResult opens that screen
 * only on RESULT_OK. With no lock set, the setup screen opens at once. Either way this screen
 * finishes after launching setup, and a banner ad is placed in rlAds on creation and again on
 * onComplete.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;

public class ChoiceActivity extends BaseActivity implements Complete {
    /**
     * Each request code tells onActivityResult which setup screen the user picked before the lock
     * check, so the two values only need to differ from each other.
     */
    private static final int REQUEST_CODE_FOR_PIN = 111;
    private static final int REQUEST_CODE_FOR_PATTERN = 222;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.tvPin)
    AppCompatTextView tvPin;
    @BindView(R.id.tvPattern)
    AppCompatTextView tvPattern;
    @BindView(R.id.rlToolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    AppPref appPref;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_choice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdUtils.displayRectangleBanner(rlAds, this);
        init();
    }

    @Override
    protected Complete getCallBack() {
        return null;
    }

    private void init() {
        tvTitle.setText(R.string.choice_activity_title);
        // appPref must be assigned here before any click arrives, because both the PIN and the
        // pattern click handlers read it.
        appPref = AppPref.getInstance(getApplicationContext());
    }

    @OnClick({R.id.ivBack, R.id.tvPattern, R.id.tvPin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvPin:
                onClickOfTvPin();
                break;
            case R.id.tvPattern:
                onClickOfTvPattern();
                break;
        }
    }

    private void onClickOfTvPattern() {
        // For example, with a lock already set, tapping Pattern shows LockScreenActivity titled
        // for the old pattern. A correct entry returns RESULT_OK with code 222, and
        // PatternLockActivity then opens.
        if (appPref.isLockSet(false)) {
            Intent intent = new Intent(ChoiceActivity.this, LockScreenActivity.class);
            intent.putExtra("title_for_lock", getString(R.string.old_pattern_title));
            startActivityForResult(intent, REQUEST_CODE_FOR_PATTERN);
        } else {
            sendIntentToPatternActivity();
        }
    }

    private void onClickOfTvPin() {
        if (appPref.isLockSet(false)) {
            Intent intent = new Intent(ChoiceActivity.this, LockScreenActivity.class);
            intent.putExtra("title_for_lock", getString(R.string.old_pin_title));
            startActivityForResult(intent, REQUEST_CODE_FOR_PIN);
        } else {
            sendIntentToPinActivity();
        }
    }

    private void sendIntentToPinActivity() {
        Intent intent = new Intent(ChoiceActivity.this, PinLockActivity.class);
        startActivity(intent);
        // finish removes this screen, so leaving the setup screen does not return to the choice.
        finish();
    }

    private void sendIntentToPatternActivity() {
        Intent intent = new Intent(ChoiceActivity.this, PatternLockActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the lock check, leaves the user
        // here with nothing started.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_PATTERN) {
                sendIntentToPatternActivity();
            } else if (requestCode == REQUEST_CODE_FOR_PIN) {
                sendIntentToPinActivity();
            }
        }
    }

    @Override
    public void onComplete() {
        // Loads the banner again into the same rlAds container when the Complete callback fires.
        AdUtils.displayRectangleBanner(rlAds, this);
    }
}
