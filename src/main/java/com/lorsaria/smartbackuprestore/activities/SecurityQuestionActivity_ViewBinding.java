package com.lorsaria.smartbackuprestore.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;

/**
 * Binds SecurityQuestionActivity's question and answer fields, and routes the back icon and
 * Save to SecurityQuestionActivity.onClick. Those two have no field: they are only clicked.
 */
public class SecurityQuestionActivity_ViewBinding implements Unbinder {
    private SecurityQuestionActivity target;

    private View ivBackView;
    private View tvSaveView;

    public SecurityQuestionActivity_ViewBinding(SecurityQuestionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SecurityQuestionActivity_ViewBinding(final SecurityQuestionActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from activity_security_question.
        target.edtQuestion = Utils.findRequiredViewAsType(source, R.id.edtQuestion, "field 'edtQuestion'", AppCompatEditText.class);
        target.edtAnswer = Utils.findRequiredViewAsType(source, R.id.edtAnswer, "field 'edtAnswer'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        ivBackView = view;
        // The debouncing listener drops a rapid second click, so one tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSave, "method 'onClick'");
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SecurityQuestionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtQuestion = null;
        target.edtAnswer = null;

        // Listeners are removed because they hold the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
