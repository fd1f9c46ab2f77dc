/*
 * Finds the views that ContactBackupActivity uses in the window's view tree, assigns nine of them
 * to the activity's fields and routes taps on six to its onClick. Construction needs the layout
 * already set, because each lookup is required. unbind undoes the work once: it clears the
 * activity's fields and removes the listeners from the six views this object keeps. A null target
 * marks a released binding.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;

/**
 * Binds ContactBackupActivity's views in activity_contact_backup.
 */
public class ContactBackupActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; the check in unbind relies on that.
     */
    private ContactBackupActivity target;

    /**
     * Only the six clickable views are kept, so unbind can detach their listeners. The texts and
     * the ad frame are assigned to the activity alone.
     */
    private View ivBackView;
    private View llSendCloudView;
    private View ivBackupAllView;
    private View llRestoreView;
    private View llDeleteView;
    private View llViewBackupView;

    public ContactBackupActivity_ViewBinding(ContactBackupActivity target) {
        // Lookups start at the decor view, so setContentView must have run first, or the first
        // required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    public ContactBackupActivity_ViewBinding(final ContactBackupActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the quoted text names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        // Here ivBack and ivBackupAll are cast to plain ImageView. AppCompatImageView subclasses
        // ImageView, so the same layout widget satisfies both this binding and the call-log one.
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops a rapid second click, so one tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six handlers call the one onClick with the tapped view, leaving the activity
                // to branch on its id. For example, a tap on llDelete passes the llDelete view.
                target.onClick(p0);
            }
        });
        // No handler is attached to these three, so no View copy is stored for them.
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        target.tvContactCount = Utils.findRequiredViewAsType(source, R.id.tvContactCount, "field 'tvContactCount'", AppCompatTextView.class);
        target.tvBackup = Utils.findRequiredViewAsType(source, R.id.tvBackup, "field 'tvBackup'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.llSendCloud, "field 'llSendCloud' and method 'onClick'");
        target.llSendCloud = Utils.castView(view, R.id.llSendCloud, "field 'llSendCloud'", LinearLayout.class);
        llSendCloudView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBackupAll, "field 'ivBackupAll' and method 'onClick'");
        target.ivBackupAll = Utils.castView(view, R.id.ivBackupAll, "field 'ivBackupAll'", ImageView.class);
        ivBackupAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llRestore, "field 'llRestore' and method 'onClick'");
        target.llRestore = Utils.castView(view, R.id.llRestore, "field 'llRestore'", LinearLayout.class);
        llRestoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llDelete, "field 'llDelete' and method 'onClick'");
        target.llDelete = Utils.castView(view, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
        llDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llViewBackup, "field 'llViewBackup' and method 'onClick'");
        target.llViewBackup = Utils.castView(view, R.id.llViewBackup, "field 'llViewBackup'", LinearLayout.class);
        llViewBackupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ContactBackupActivity target = this.target;
        // Calling unbind twice throws, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so activity code that runs later has to
        // allow for that.
        target.ivBack = null;
        target.flNativeAd = null;
        target.tvContactCount = null;
        target.tvBackup = null;
        target.llSendCloud = null;
        target.ivBackupAll = null;
        target.llRestore = null;
        target.llDelete = null;
        target.llViewBackup = null;

        // Listeners are removed because they hold the activity; a view that outlives it would
        // otherwise keep it reachable.
        ivBackView.setOnClickListener(null);
        // The view is dropped after its listener, so this object holds no view either.
        ivBackView = null;
        llSendCloudView.setOnClickListener(null);
        llSendCloudView = null;
        ivBackupAllView.setOnClickListener(null);
        ivBackupAllView = null;
        llRestoreView.setOnClickListener(null);
        llRestoreView = null;
        llDeleteView.setOnClickListener(null);
        llDeleteView = null;
        llViewBackupView.setOnClickListener(null);
        llViewBackupView = null;
    }
}
