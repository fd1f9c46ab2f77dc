/*
 * Looks up the activity's tab layout, pager and banner container under the source view, stores
 * them in the activity's fields, and hooks the back and sort icons up to onViewClicked. It must be
 * built after the layout is set. unbind must run at most once, and only then. It clears the fields
 * and detaches both listeners.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds AppBackupActivity's tabs, pager and banner container, and routes clicks on the back and
 * sort icons to onViewClicked. unbind undoes both.
 */
public class AppBackupActivity_ViewBinding implements Unbinder {
    private AppBackupActivity target;

    /**
     * Both click views are kept only so unbind can remove their listeners.
     */
    private View ivBackClickView;
    private View ivSortClickView;

    public AppBackupActivity_ViewBinding(AppBackupActivity target) {
        // The window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is a required one, so a missing id or a view of the wrong type fails the whole
     * bind with an exception.
     */
    public AppBackupActivity_ViewBinding(final AppBackupActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        ivBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so onViewClicked can tell back from sort by its
                // id.
                target.onViewClicked(p0);
            }
        });
        // The same local is reused for the sort icon.
        view = Utils.findRequiredView(source, R.id.ivSort, "method 'onViewClicked'");
        ivSortClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AppBackupActivity target = this.target;
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.rlAds = null;

        // Removing the listeners drops their references to the activity.
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        ivSortClickView.setOnClickListener(null);
        ivSortClickView = null;
    }
}
