/*
 * Asks the user to unlock with the saved pattern, the saved four-digit PIN, or the answer to a
 * security question in a forgot-password panel. On success it returns RESULT_OK with a check_pwd
 * extra to the caller. init gets the AppPref instance first because every later step reads it,
 * then picks the input panel from saved flags. PIN digits come from the on-screen keypad into four
 * boxes, and count tracks how many are filled. A correct security answer also switches the lock
 * settings off before finishing.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amnix.materiallockview.MaterialLockView;
import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;

import java.util.List;

/**
 * LockScreenActivity class is responsible to launch the screen where you can use the lock screen.
 */
public class LockScreenActivity extends BaseActivity {

    /**
     * Number of PIN boxes filled, kept between 0 and 4 by the keypad and backspace logic. It
     * selects which box the next digit or backspace touches.
     */
    public int count = 0;
    @BindView(R.id.edtPin1)
    AppCompatEditText edtPin1;
    @BindView(R.id.edtPin2)
    AppCompatEditText edtPin2;
    @BindView(R.id.edtPin3)
    AppCompatEditText edtPin3;
    @BindView(R.id.edtPin4)
    AppCompatEditText edtPin4;

    @BindView(R.id.btn0)
    AppCompatButton btn0;
    @BindView(R.id.btn1)
    AppCompatButton btn1;
    @BindView(R.id.btn2)
    AppCompatButton btn2;
    @BindView(R.id.btn3)
    AppCompatButton btn3;
    @BindView(R.id.btn4)
    AppCompatButton btn4;
    @BindView(R.id.btn5)
    AppCompatButton btn5;
    @BindView(R.id.btn6)
    AppCompatButton btn6;
    @BindView(R.id.btn7)
    AppCompatButton btn7;
    @BindView(R.id.btn8)
    AppCompatButton btn8;
    @BindView(R.id.btn9)
    AppCompatButton btn9;

    @BindView(R.id.llForgotPassword)
    LinearLayout llForgotPassword;
    @BindView(R.id.llForgotPwdUnlock)
    LinearLayout llForgotPwdUnlock;
    @BindView(R.id.ivBackForgotPwd)
    AppCompatImageView ivBackForgotPwd;
    @BindView(R.id.tvOkForgotPwdUnlock)
    AppCompatTextView tvOkForgotPwdUnlock;
    @BindView(R.id.edtAnswer)
    AppCompatEditText edtAnswer;
    @BindView(R.id.tvSecQuestion)
    AppCompatTextView tvSecQuestion;
    @BindView(R.id.mlvConfirmPattern)
    MaterialLockView mlvConfirmPattern;
    @BindView(R.id.rlUnlockView)
    RelativeLayout rlUnlockView;
    @BindView(R.id.rlPatternView)
    RelativeLayout rlPatternView;
    @BindView(R.id.rlPinView)
    RelativeLayout rlPinView;
    @BindView(R.id.tvLockScreenActivity)
    AppCompatTextView tvLockScreenActivity;
    @BindView(R.id.ivAlertActivityBg)
    AppCompatImageView ivAlertActivityBg;
    @BindView(R.id.ivBackSpace)
    AppCompatImageView ivBackSpace;
    /**
     * The four box digits joined together, built only when the fourth digit arrives.
     */
    String pin;
    AppPref appPref;
    private String storePattern;
    private boolean isLockSet;
    /**
     * Read from AppPref only when setViewsAccordingToPasswordType chooses the PIN panel.
     */
    private String storePin;

    @Override
    protected Complete getCallBack() {
        return null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_lock_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        appPref = AppPref.getInstance(this);
        getTitleFromBundle();

        try {
            // A failure while tinting is caught so the lock panels below are still chosen.
            setBackgroundTintForPreLollipop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setViewsAccordingToPasswordType();
    }

    private void setViewsAccordingToPasswordType() {
        storePattern = appPref.getPatternValue(null);
        isLockSet = appPref.isLockSet(false);

        // Security counts as on when never saved, so a set lock alone is enough to show a panel.
        // The isSensorActivate flag is cleared whenever a panel is shown, and with no lock both
        // panels are hidden.
        if ((isLockSet) && (appPref.isSecurityOn(true))) {
            appPref.setValue("isSensorActivate", false);

            // A saved pattern flag picks the pattern view. Otherwise the PIN view is shown and the
            // saved PIN is loaded for comparison.
            if (appPref.isPatternSet(false)) {
                rlPatternView.setVisibility(View.VISIBLE);
                rlPinView.setVisibility(View.GONE);
                performPatternTasks();
            } else {
                rlPatternView.setVisibility(View.GONE);
                rlPinView.setVisibility(View.VISIBLE);
                storePin = appPref.getPinValue(null);
            }
        } else {
            rlPatternView.setVisibility(View.GONE);
            rlPinView.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for the drawn pattern and compares it with the stored one.
     */
    private void performPatternTasks() {

        mlvConfirmPattern.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                super.onPatternDetected(pattern, simplePattern);

                // The saved pattern is read again on every attempt, so a value changed after
                // onCreate is still used.
                storePattern = appPref.getPatternValue(null);

                // simplePattern is compared exactly with the saved string. A mismatch keeps the
                // screen open, marks the drawing wrong and shakes the view.
                if (simplePattern.equals(storePattern)) {
                    mlvConfirmPattern.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    finishWithResult();
                } else {
                    mlvConfirmPattern.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    mlvConfirmPattern.startAnimation(AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.shake_pattern));
                }
            }

        });

    }

    /**
     * All three success paths (pattern, PIN and security answer) end here. Each returns RESULT_OK
     * with check_pwd set to true and finishes, so the caller's result handler runs.
     */
    private void finishWithResult() {
        Intent i = new Intent();
        i.putExtra("check_pwd", true);
        setResult(RESULT_OK, i);
        LockScreenActivity.this.finish();
    }

    private void getTitleFromBundle() {
        // Without this extra the title keeps the text given in the layout.
        if (getIntent().hasExtra("title_for_lock")) {
            tvLockScreenActivity.setText(getIntent().getStringExtra("title_for_lock"));
        }
    }

    private void setBackgroundTintForPreLollipop() {
        // Each PIN box gets its own wrapped copy of its background, tinted the same colour.
        for (AppCompatEditText edtPin : new AppCompatEditText[]{edtPin1, edtPin2, edtPin3, edtPin4}) {
            // mutate keeps the tint off other views loaded from the same background resource,
            // since drawables from one resource share their constant state.
            Drawable drawable = DrawableCompat.wrap(edtPin.getBackground().mutate());
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.parseColor("#345C70")));
            edtPin.setBackground(drawable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes both volume keys, so they do nothing while this screen has
        // focus. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9,
            R.id.llForgotPassword, R.id.tvOkForgotPwdUnlock,
            R.id.ivBackForgotPwd, R.id.ivBackSpace})
    public void onClick(View view) {
        // The ten digit buttons all take the same path, each passing itself so its label becomes
        // the digit.
        switch (view.getId()) {
            case R.id.btn0:
                fillPinInPinArea(btn0);
                break;
            case R.id.btn1:
                fillPinInPinArea(btn1);
                break;
            case R.id.btn2:
                fillPinInPinArea(btn2);
                break;
            case R.id.btn3:
                fillPinInPinArea(btn3);
                break;
            case R.id.btn4:
                fillPinInPinArea(btn4);
                break;
            case R.id.btn5:
                fillPinInPinArea(btn5);
                break;
            case R.id.btn6:
                fillPinInPinArea(btn6);
                break;
            case R.id.btn7:
                fillPinInPinArea(btn7);
                break;
            case R.id.btn8:
                fillPinInPinArea(btn8);
                break;
            case R.id.btn9:
                fillPinInPinArea(btn9);
                break;
            case R.id.ivBackSpace:
                manageBackPressFromKey();
                break;
            case R.id.llForgotPassword:
                onClickOfForgotPassword();
                break;
            case R.id.tvOkForgotPwdUnlock:
                onClickOfTvOkForgotPwdUnlock();
                break;
            case R.id.ivBackForgotPwd:
                onClickOfIvBackForgotPwd();
                break;
        }
    }

    private void onClickOfIvBackForgotPwd() {
        llForgotPwdUnlock.setVisibility(View.GONE);
        rlUnlockView.setVisibility(View.VISIBLE);
    }

    private void onClickOfTvOkForgotPwdUnlock() {

        // An empty answer gets the same error as a wrong one, so the saved answer is never
        // compared with empty text.
        if (edtAnswer.getText().toString().length() > 0) {
            // Case is ignored, so "Blue" matches a saved "blue". A match turns off the security,
            // lock and pattern flags before returning success, so no lock is asked for next time.
            if (appPref.getSecurityAnswer("").equalsIgnoreCase(edtAnswer.getText().toString())) {
                appPref.setIsSecurityOn(false);
                appPref.setIsLockSet(false);
                appPref.setIsPattern(false);
                finishWithResult();
            } else {
                edtAnswer.setError(getString(R.string.wrong_answer));
            }
        } else {
            edtAnswer.setError(getString(R.string.wrong_answer));
        }
    }

    /**
     * Swaps the unlock panel for the question panel. onClickOfIvBackForgotPwd swaps them back and
     * leaves the typed answer in place.
     */
    private void onClickOfForgotPassword() {
        rlUnlockView.setVisibility(View.GONE);
        llForgotPwdUnlock.setVisibility(View.VISIBLE);
        tvSecQuestion.setText(appPref.getSecurityQuestion(""));
    }

    private void manageBackPressFromKey() {
        // Clears the box filled last and steps count back: with count 2, box two is emptied and
        // count becomes 1. At count 0 nothing happens.
        switch (count) {
            case 1:
                edtPin1.getText().clear();
                count--;
                break;
            case 2:
                edtPin2.getText().clear();
                count--;
                break;
            case 3:
                edtPin3.getText().clear();
                count--;
                break;
            case 4:
                edtPin4.getText().clear();
                count--;
                break;
        }
    }

    private void fillPinInPinArea(TextView src) {
        // Writes the pressed digit into box count+1 and advances count. The fourth digit runs the
        // check instead of incrementing.
        switch (count) {
            case 0:
                edtPin1.setText(src.getText().toString());
                count++;
                break;
            case 1:
                edtPin2.setText(src.getText().toString());
                count++;
                break;
            case 2:
                edtPin3.setText(src.getText().toString());
                count++;
                break;
            case 3:
                edtPin4.setText(src.getText().toString());
                // Example: pressing 1, 2, 3, 4 moves count from 0 to 3, then builds "1234". If
                // that equals the saved PIN the screen finishes. Otherwise all boxes are emptied,
                // count goes back to 0 and a long toast reports the wrong password.
                pin = edtPin1.getText().toString() + edtPin2.getText().toString() +
                        edtPin3.getText().toString() + edtPin4.getText().toString();

                if (storePin.equals(pin)) {
                    finishWithResult();
                } else {
                    count = 0;
                    edtPin1.setText("");
                    edtPin2.setText("");
                    edtPin3.setText("");
                    edtPin4.setText("");
                    pin = "";
                    showToastForLongTime(getString(R.string.wrong_password), true);
                }
                break;
        }
    }
}
