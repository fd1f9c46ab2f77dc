/*
 * Connects ConfirmPatternActivity to its layout. Its five fields are looked up by id under a root
 * view and cast to their types. The back, retry and confirm views forward clicks to
 * ConfirmPatternActivity.onClick through debouncing listeners. unbind nulls the fields, detaches
 * those listeners and may run only once.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amnix.materiallockview.MaterialLockView;
import com.lorsaria.smartbackuprestore.R;

public class ConfirmPatternActivity_ViewBinding implements Unbinder {
    private ConfirmPatternActivity target;

    private View ivBackClickView;
    private View tvRetryClickView;
    private View tvConfirmClickView;

    public ConfirmPatternActivity_ViewBinding(ConfirmPatternActivity target) {
        // The decor view of the activity's window is used as the search root, so the layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ConfirmPatternActivity_ViewBinding(final ConfirmPatternActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackClickView = view;
        // DebouncingOnClickListener ignores a rapid second tap, so it is not handled twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
        // findRequiredViewAsType finds and casts in one step, and throws if the lock view's id is
        // missing or its type does not match.
        target.mlvConfirmPattern = Utils.findRequiredViewAsType(source, R.id.mlvConfirmPattern, "field 'mlvConfirmPattern'", MaterialLockView.class);
        view = Utils.findRequiredView(source, R.id.tvRetry, "field 'tvRetry' and method 'onClick'");
        target.tvRetry = Utils.castView(view, R.id.tvRetry, "field 'tvRetry'", AppCompatTextView.class);
        tvRetryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", AppCompatTextView.class);
        // Kept so that unbind can remove this listener.
        tvConfirmClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmPatternActivity target = this.target;
        // Unbinding twice throws here rather than touching fields that are already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.mlvConfirmPattern = null;
        target.tvRetry = null;
        target.tvConfirm = null;

        // Removing the listeners drops their references to the activity.
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        tvRetryClickView.setOnClickListener(null);
        tvRetryClickView = null;
        tvConfirmClickView.setOnClickListener(null);
        tvConfirmClickView = null;
    }
}
