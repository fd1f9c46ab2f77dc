/*
 * Connects ChoiceActivity to its layout. Each annotated field is looked up by id under a root view
 * and cast to its declared type. The three clickable views get listeners that forward to
 * ChoiceActivity.onClick. unbind undoes this by nulling the fields and detaching the listeners,
 * and a binding can be unbound only once.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;

public class ChoiceActivity_ViewBinding implements Unbinder {
    private ChoiceActivity target;

    private View ivBackClickView;
    private View tvPinClickView;
    private View tvPatternClickView;

    public ChoiceActivity_ViewBinding(ChoiceActivity target) {
        // With only the activity given, the search root is its window's decor view, so the content
        // view must be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public ChoiceActivity_ViewBinding(final ChoiceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        // The view is kept so that unbind can detach this listener later.
        ivBackClickView = view;
        // DebouncingOnClickListener ignores a rapid second tap, so a double tap does not run
        // onClick twice and start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // findRequiredViewAsType finds and casts in one step for views that have no click binding,
        // and throws if the id is missing or the type does not match.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.tvPin, "field 'tvPin' and method 'onClick'");
        target.tvPin = Utils.castView(view, R.id.tvPin, "field 'tvPin'", AppCompatTextView.class);
        tvPinClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPattern, "field 'tvPattern' and method 'onClick'");
        target.tvPattern = Utils.castView(view, R.id.tvPattern, "field 'tvPattern'", AppCompatTextView.class);
        tvPatternClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'rlToolbar'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ChoiceActivity target = this.target;
        // A second call to unbind throws here instead of failing on fields that are already
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvPin = null;
        target.tvPattern = null;
        target.rlToolbar = null;
        target.toolbar = null;
        target.rlAds = null;

        // Clearing the listeners stops these views from holding the activity through the anonymous
        // listener classes.
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        tvPinClickView.setOnClickListener(null);
        tvPinClickView = null;
        tvPatternClickView.setOnClickListener(null);
        tvPatternClickView = null;
    }
}
