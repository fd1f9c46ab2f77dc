/*
 * Binds PatternLockActivity's fields to the views in its layout and sends clicks on back, cancel
 * and apply to onClick. Each view is found by id and cast to its field type, and binding fails,
 * naming the field, if a view is absent or of another type. The three clickable views are held
 * here so that unbind can clear their listeners, and unbind sets every bound field on the activity
 * back to null.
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
import com.google.android.material.appbar.AppBarLayout;

public class PatternLockActivity_ViewBinding implements Unbinder {

    private PatternLockActivity target;

    private View ivBackClickView;
    private View tvCancelClickView;
    private View tvApplyClickView;

    public PatternLockActivity_ViewBinding(PatternLockActivity target) {
        // With only an activity given, views are looked up from its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PatternLockActivity_ViewBinding(final PatternLockActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackClickView = view;
        // The debouncing listener drops clicks that arrive straight after one already handled, so
        // a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppBarLayout.class);
        target.mlvConfirmPattern = Utils.findRequiredViewAsType(source, R.id.mlvConfirmPattern, "field 'mlvConfirmPattern'", MaterialLockView.class);
        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", AppCompatTextView.class);
        tvCancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvApply, "field 'tvApply' and method 'onClick'");
        target.tvApply = Utils.castView(view, R.id.tvApply, "field 'tvApply'", AppCompatTextView.class);
        tvApplyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PatternLockActivity target = this.target;
        // A second unbind throws here instead of going on to the click views, which are already
        // null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvToolbarTitle = null;
        target.toolbar = null;
        target.mlvConfirmPattern = null;
        target.tvCancel = null;
        target.tvApply = null;

        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        tvCancelClickView.setOnClickListener(null);
        tvCancelClickView = null;
        tvApplyClickView.setOnClickListener(null);
        tvApplyClickView = null;
    }
}
