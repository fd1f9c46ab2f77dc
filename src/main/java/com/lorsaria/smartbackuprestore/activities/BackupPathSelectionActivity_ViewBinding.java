/*
 * Looks up each of BackupPathSelectionActivity's bound views under a root view and stores it in
 * the activity's field. Back and save are both fields and click targets, so their lookups are cast
 * separately and their views are kept here. unbind clears the fields and listeners and works only
 * once, because it nulls target first.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds BackupPathSelectionActivity's folder list and toolbar. Save and back go to
 * BackupPathSelectionActivity.onClick.
 */
public class BackupPathSelectionActivity_ViewBinding implements Unbinder {
    private BackupPathSelectionActivity target;

    /**
     * Kept only so unbind can remove the listeners set on them.
     */
    private View ivBackView;
    private View btnSaveView;

    public BackupPathSelectionActivity_ViewBinding(BackupPathSelectionActivity target) {
        // The window's decor view serves as the root, so every id is searched in the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public BackupPathSelectionActivity_ViewBinding(final BackupPathSelectionActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the quoted text names the
        // field and method in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppBarLayout.class);
        // A view that is both a field and a click target is found untyped first; castView then
        // checks that it is an ImageView and fails with a message naming the field if it is not.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops a rapid second click, so one tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both listeners call the same onClick, passing the clicked view so the two can be
                // told apart.
                target.onClick(p0);
            }
        });
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        target.rvFileList = Utils.findRequiredViewAsType(source, R.id.rvFileList, "field 'rvFileList'", CustomRecyclerView.class);
        // Same pattern as ivBack, with AppCompatButton as the required type.
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClick'");
        target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", AppCompatButton.class);
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BackupPathSelectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind fails on the null check above.
        this.target = null;

        target.toolbar = null;
        target.ivBack = null;
        target.tvToolbarTitle = null;
        target.rlAds = null;
        target.rvFileList = null;
        target.btnSave = null;
        target.llEmptyViewMain = null;

        // Listeners are removed because they hold the activity; a view that outlives it would
        // otherwise keep it reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
