package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;

/**
 * Binds SecurityActivity's switch and lock row and routes the back icon, the switch and the lock
 * row to SecurityActivity.onClick.
 */
public class SecurityActivity_ViewBinding implements Unbinder {
    private SecurityActivity target;

    private View swSecurityView;
    private View ivBackView;
    private View llChangeLockView;

    public SecurityActivity_ViewBinding(SecurityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from activity_security.
        view = Utils.findRequiredView(source, R.id.swSecurity, "field 'swSecurity' and method 'onClick'");
        target.swSecurity = Utils.castView(view, R.id.swSecurity, "field 'swSecurity'", Switch.class);
        swSecurityView = view;
        // The debouncing listener drops a rapid second click, so one tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back icon has no field: it is only clicked.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llChangeLock, "field 'llChangeLock' and method 'onClick'");
        target.llChangeLock = view;
        llChangeLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SecurityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swSecurity = null;
        target.llChangeLock = null;

        // Listeners are removed because they hold the activity.
        swSecurityView.setOnClickListener(null);
        swSecurityView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llChangeLockView.setOnClickListener(null);
        llChangeLockView = null;
    }
}
