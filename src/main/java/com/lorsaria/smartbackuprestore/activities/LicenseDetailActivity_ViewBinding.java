/*
 * Wires LicenseDetailActivity's back icon to its onClick handler and undoes that link in unbind.
 * Construction must come first, and unbind may run only once.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;

/**
 * Sends clicks on LicenseDetailActivity's back icon to onClick; unbind detaches the listener.
 */
public class LicenseDetailActivity_ViewBinding implements Unbinder {
    private LicenseDetailActivity target;

    private View ivBackClickView;

    public LicenseDetailActivity_ViewBinding(LicenseDetailActivity target) {
        // The window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public LicenseDetailActivity_ViewBinding(final LicenseDetailActivity target, View source) {
        this.target = target;

        // findRequiredView throws if ivBack is absent from the layout; the quoted text names the
        // method in that error.
        View view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        // The view is kept so unbind can detach its listener.
        ivBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The listener holds the activity, so removing it keeps a surviving view from keeping the
        // activity reachable.
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
    }
}
