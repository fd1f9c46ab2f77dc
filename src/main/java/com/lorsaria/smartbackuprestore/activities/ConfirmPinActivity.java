/*
 * Second step of setting a PIN lock: the user retypes on an on-screen keypad the four-digit PIN
 * passed in as "extra_pin", and Confirm saves it when the two match. The count field is a cursor
 * shared by the digit, backspace, retry and confirm handlers. It holds how many of the four boxes
 * edtPin1 to edtPin4 are filled, from 0 to 4. Confirm joins the boxes and compares them with the
 * stored PIN. It either saves at once or, when AppPref has no security question, first sends the
 * user to SecurityQuestionActivity and saves only after RESULT_OK. Saving marks the lock as a PIN
 * in AppPref and finishes the screen.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;

public class ConfirmPinActivity extends BaseActivity {
    private static final int REQUEST_CODE_SEC_QUE = 1111;
    /**
     * count is both the number of filled boxes and the index of the next box to fill. The handlers
     * keep it between 0 and 4.
     */
    public int count = 0;
    /**
     * If "extra_pin" is missing, storePin stays null and no entry can ever match. confirmPin keeps
     * the entered PIN until it is saved.
     */
    String storePin, confirmPin;
    AppPref appPref;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvForgotPin)
    AppCompatTextView tvForgotPin;
    @BindView(R.id.edtPin1)
    AppCompatEditText edtPin1;
    @BindView(R.id.edtPin2)
    AppCompatEditText edtPin2;
    @BindView(R.id.edtPin3)
    AppCompatEditText edtPin3;
    @BindView(R.id.edtPin4)
    AppCompatEditText edtPin4;
    @BindView(R.id.contentConfirmPin)
    RelativeLayout contentConfirmPin;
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
    @BindView(R.id.btn0)
    AppCompatButton btn0;
    @BindView(R.id.ivBackSpace)
    AppCompatImageView ivBackSpace;
    @BindView(R.id.tvRetry)
    AppCompatTextView tvRetry;
    @BindView(R.id.tvConfirm)
    AppCompatTextView tvConfirm;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_confirm_pin;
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
        // appPref is assigned first because the confirm handler and setPinAsPassword both read it.
        appPref = AppPref.getInstance(this);
        try {
            // The tint runs inside a try, so a failure while tinting is printed and skipped, and
            // init still reads the intent and colours the Confirm button.
            setBackgroundTintForPreLollipop();
        } catch (Exception e) {
            e.printStackTrace();

        }
        getIntentData();
        tvConfirm.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }

    private void setBackgroundTintForPreLollipop() {
        // One wrapped, tinted copy of the first box's background is set on all four boxes, so the
        // four boxes share a single drawable.
        Drawable wrappedDrawable = DrawableCompat.wrap(edtPin1.getBackground());
        int mColor = Color.parseColor("#345C70");
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(mColor));
        edtPin1.setBackground(wrappedDrawable);
        edtPin2.setBackground(wrappedDrawable);
        edtPin3.setBackground(wrappedDrawable);
        edtPin4.setBackground(wrappedDrawable);
    }

    private void getIntentData() {
        if (getIntent().hasExtra("extra_pin")) {
            storePin = getIntent().getStringExtra("extra_pin");
        }
    }

    @OnClick({R.id.ivBack, R.id.tvForgotPin, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8,
            R.id.btn9, R.id.btn0, R.id.ivBackSpace, R.id.tvRetry, R.id.tvConfirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvForgotPin:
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
            case R.id.btn0:
                fillPinInPinArea(btn0);
                break;
            case R.id.ivBackSpace:
                manageBackPressFromKey();
                break;
            case R.id.tvRetry:
                onClickOfTvRetryButton();
                break;
            case R.id.tvConfirm:
                onClickOfTvConfirmButton();
                break;
        }
    }

    private void manageBackPressFromKey() {
        // Removes the last digit entered: count names the box to clear, then drops by one. For
        // example, after typing 5 and 7, count is 2, so backspace clears edtPin2 and leaves count
        // at 1. At count 0 nothing happens.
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
                // Going back from four digits to three undoes the ready colour on the Confirm
                // button.
                tvConfirm.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                edtPin4.getText().clear();
                count--;
                break;

        }
    }

    private void fillPinInPinArea(TextView textView) {
        // Writes the pressed button's label into the next empty box and advances count. At count 4
        // no case matches, so a fifth digit is ignored.
        switch (count) {
            case 0:
                edtPin1.setText(textView.getText().toString());
                count++;
                break;
            case 1:
                edtPin2.setText(textView.getText().toString());
                count++;
                break;
            case 2:
                edtPin3.setText(textView.getText().toString());
                count++;
                break;
            case 3:
                edtPin4.setText(textView.getText().toString());
                // Filling the last box switches Confirm to colorPrimaryDark to show that the PIN
                // is complete.
                tvConfirm.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                count++;
                break;
        }

    }

    private void onClickOfTvRetryButton() {
        // Resets the cursor to the first box, empties all four boxes and restores Confirm to
        // colorPrimary.
        count = 0;
        clearPinEditTexts();
        tvConfirm.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }

    /**
     * Example: boxes "1", "2", "3", "4" with count 4 give confirmPin "1234", which is compared
     * with storePin.
     */
    private void onClickOfTvConfirmButton() {
        // confirmPin is reset first, so an attempt with fewer than four digits leaves it empty
        // rather than holding an earlier PIN.
        confirmPin = "";
        if (count == 4) {
            confirmPin = edtPin1.getText().toString() + edtPin2.getText().toString() + edtPin3.getText().toString() + edtPin4.getText().toString();
            if (!confirmPin.equals(storePin)) {
                showToastForLongTime(getString(R.string.pin_does_not_match), true);
                count = 0;

            } else if (appPref.getSecurityQuestion(null) == null) {
                sendIntentToSecurityQuestionScreen();
            } else {
                setPinAsPassword();
            }
        } else {
            // With fewer than four digits, the boxes are cleared and the user is asked to fill all
            // four.
            showToastForLongTime(getString(R.string.please_fill_4_digits), true);
            count = 0;
            clearPinEditTexts();
        }

        // Every confirm attempt ends by resetting the count and boxes. confirmPin is not cleared,
        // so onActivityResult can still save it.
        onClickOfTvRetryButton();

    }

    private void clearPinEditTexts() {
        edtPin1.getText().clear();
        edtPin2.getText().clear();
        edtPin3.getText().clear();
        edtPin4.getText().clear();
    }

    private void sendIntentToSecurityQuestionScreen() {
        Intent intent = new Intent(ConfirmPinActivity.this, SecurityQuestionActivity.class);
        intent.putExtra("request_for_intent", 22);
        startActivityForResult(intent, REQUEST_CODE_SEC_QUE);
    }

    private void setPinAsPassword() {
        // Setting isPattern to false marks the saved lock as a PIN, unlike the pattern flow, which
        // writes true.
        appPref.setIsPattern(false);
        appPref.setIsLockSet(true);
        appPref.setPinValue(confirmPin);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK from the security question screen saves the PIN. Otherwise the screen
            // stays open with empty boxes and nothing is written.
            if (requestCode == REQUEST_CODE_SEC_QUE) {
                setPinAsPassword();
            }

        }
    }


}
