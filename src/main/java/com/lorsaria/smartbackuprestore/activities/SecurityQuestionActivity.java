package com.lorsaria.smartbackuprestore.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;

/**
 * Asks for a security question and its answer while a PIN or pattern is being set.
 * ConfirmPinActivity and ConfirmPatternActivity start it for a result and save the lock only on
 * RESULT_OK. The "forgot password" view of the lock screens later shows the question and accepts
 * the answer, case ignored.
 */
public class SecurityQuestionActivity extends BaseActivity {

    @BindView(R.id.edtQuestion)
    AppCompatEditText edtQuestion;
    @BindView(R.id.edtAnswer)
    AppCompatEditText edtAnswer;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_security_question;
    }

    @OnClick({R.id.ivBack, R.id.tvSave})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // Leaving without saving returns RESULT_CANCELED, so the lock is not saved.
                onBackPressed();
                break;
            case R.id.tvSave:
                onClickOfTvSave();
                break;
        }
    }

    /**
     * Both fields must hold more than blanks: the lock screens refuse an empty answer, so a lock
     * with an empty answer could never be reset.
     */
    private void onClickOfTvSave() {
        String question = edtQuestion.getText().toString().trim();
        String answer = edtAnswer.getText().toString().trim();
        if (question.isEmpty()) {
            edtQuestion.setError(getString(R.string.security_question_empty_msg));
        } else if (answer.isEmpty()) {
            edtAnswer.setError(getString(R.string.security_answer_empty_msg));
        } else {
            AppPref appPref = AppPref.getInstance(this);
            appPref.setSecurityQuestion(question);
            appPref.setSecurityAnswer(answer);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected Complete getCallBack() {
        return null;
    }
}
