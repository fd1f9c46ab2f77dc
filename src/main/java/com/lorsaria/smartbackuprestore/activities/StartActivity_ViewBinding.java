/*
 * Binds StartActivity's fields to views found by ID under a root view, and routes clicks on five
 * of them to target.onViewClicked. Lookups use the findRequired helpers, whose quoted text names
 * the field for error reporting. Each clickable view is also kept in its own field, so unbind can
 * remove its listener later. unbind sets target's bound fields to null and may run only once.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;

public class StartActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private StartActivity target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View ivInAppClickView;
    private View ivRateAppClickView;
    private View llBackupNowClickView;
    private View llMyBackupClickView;
    private View llNotesClickView;

    public StartActivity_ViewBinding(StartActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public StartActivity_ViewBinding(final StartActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
        // Each clickable view is found once. It is then stored as a typed field, kept for unbind
        // and given a listener.
        View view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
        target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
        ivInAppClickView = view;
        // The debouncing listener drops a click that closely follows another. All five handlers
        // pass the clicked view to the same onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRateApp, "field 'ivRateApp' and method 'onViewClicked'");
        target.ivRateApp = Utils.castView(view, R.id.ivRateApp, "field 'ivRateApp'", AppCompatImageView.class);
        ivRateAppClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views are bound by type only and get no listener.
        target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
        target.tvInfoText = Utils.findRequiredViewAsType(source, R.id.tvInfoText, "field 'tvInfoText'", AppCompatTextView.class);
        target.ivBackup = Utils.findRequiredViewAsType(source, R.id.ivBackup, "field 'ivBackup'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.llBackupNow, "field 'llBackupNow' and method 'onViewClicked'");
        target.llBackupNow = Utils.castView(view, R.id.llBackupNow, "field 'llBackupNow'", LinearLayout.class);
        llBackupNowClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llMyBackup, "field 'llMyBackup' and method 'onViewClicked'");
        target.llMyBackup = Utils.castView(view, R.id.llMyBackup, "field 'llMyBackup'", LinearLayout.class);
        llMyBackupClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llNotes, "field 'llNotes' and method 'onViewClicked'");
        target.llNotes = Utils.castView(view, R.id.llNotes, "field 'llNotes'", LinearLayout.class);
        llNotesClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        StartActivity target = this.target;
        // A second unbind throws here, because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivInApp = null;
        target.ivRateApp = null;
        target.rlToolBar = null;
        target.tvInfoText = null;
        target.ivBackup = null;
        target.llBackupNow = null;
        target.llMyBackup = null;
        target.llNotes = null;
        target.flNativeAd = null;

        // Removing the listeners leaves the views no longer holding references back to the
        // activity.
        ivInAppClickView.setOnClickListener(null);
        ivInAppClickView = null;
        ivRateAppClickView.setOnClickListener(null);
        ivRateAppClickView = null;
        llBackupNowClickView.setOnClickListener(null);
        llBackupNowClickView = null;
        llMyBackupClickView.setOnClickListener(null);
        llMyBackupClickView = null;
        llNotesClickView.setOnClickListener(null);
        llNotesClickView = null;
    }
}
