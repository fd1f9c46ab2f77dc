package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.interfaces.Complete;

/**
 * First step of setting a PIN. The user enters four digits on the keypad, and Apply passes them as
 * "extra_pin" to ConfirmPinActivity, which saves the PIN once it is entered again.
 */
public class PinLockActivity extends BaseActivity {

    /**
     * Number of filled digit boxes, from 0 to 4. The next digit goes into box count + 1, and
     * backspace clears box count.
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
    @BindView(R.id.tvApply)
    AppCompatTextView tvApply;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_pin_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvApply.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }

    @OnClick({R.id.ivBack, R.id.tvCancel, R.id.tvApply, R.id.ivBackSpace, R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3,
            R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvCancel:
                this.finish();
                break;
            case R.id.tvApply:
                onClickOfTvApply();
                break;
            case R.id.ivBackSpace:
                manageBackPressFromKey();
                break;
            case R.id.btn0:
            case R.id.btn1:
            case R.id.btn2:
            case R.id.btn3:
            case R.id.btn4:
            case R.id.btn5:
            case R.id.btn6:
            case R.id.btn7:
            case R.id.btn8:
            case R.id.btn9:
                fillPinInPinArea((TextView) view);
                break;
        }
    }

    /**
     * Once count reaches 4, further digits are ignored until backspace.
     */
    private void fillPinInPinArea(TextView key) {
        switch (count) {
            case 0:
                edtPin1.setText(key.getText().toString());
                count++;
                break;
            case 1:
                edtPin2.setText(key.getText().toString());
                count++;
                break;
            case 2:
                edtPin3.setText(key.getText().toString());
                count++;
                break;
            case 3:
                edtPin4.setText(key.getText().toString());
                // All four boxes are filled, so Apply switches to its active colour.
                tvApply.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                count++;
                break;
        }
    }

    /**
     * At count 0 nothing is cleared. Removing the fourth digit returns Apply to its inactive colour.
     */
    private void manageBackPressFromKey() {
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
                tvApply.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                edtPin4.getText().clear();
                count--;
                break;
        }
    }

    /**
     * Example: digits 1, 2, 3, 4 open ConfirmPinActivity with "extra_pin" "1234". Fewer digits are
     * refused and the boxes are cleared.
     */
    private void onClickOfTvApply() {
        if (count == 4) {
            Intent intent = new Intent(PinLockActivity.this, ConfirmPinActivity.class);
            intent.putExtra("extra_pin", edtPin1.getText().toString() + edtPin2.getText().toString()
                    + edtPin3.getText().toString() + edtPin4.getText().toString());
            startActivity(intent);
            // Finished so that Back on the confirm screen does not return here.
            this.finish();
        } else {
            showToastForLongTime(getString(R.string.please_fill_4_digits), true);
            count = 0;
            edtPin1.getText().clear();
            edtPin2.getText().clear();
            edtPin3.getText().clear();
            edtPin4.getText().clear();
        }
    }

    @Override
    protected Complete getCallBack() {
        return null;
    }
}
