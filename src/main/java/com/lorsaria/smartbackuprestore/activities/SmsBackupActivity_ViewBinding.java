/*
 * Finds SmsBackupActivity's views under a root view, attaches click listeners to six of them, and
 * reverses both in unbind. All six listeners forward to one onClick. Every lookup is required, so
 * the layout must provide each id listed here. Construction must follow setting the content view.
 * unbind may run only once: it nulls target, and a repeated call throws.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;

/**
 * Binds SmsBackupActivity's views in the shared activity_contact_backup layout. Backup all,
 * back, restore, delete, view and send go to SmsBackupActivity.onClick; btnAllCallLogs is
 * bound but has no click handler here.
 */
public class SmsBackupActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; null means the binding is already released.
     */
    private SmsBackupActivity target;

    /**
     * Untyped copies of the six clickable views, kept so unbind can still clear their listeners
     * after it has nulled the activity's fields.
     */
    private View ivBackupAllView;
    private View llSendCloudView;
    private View ivBackView;
    private View llRestoreView;
    private View llViewBackupView;
    private View llDeleteView;

    public SmsBackupActivity_ViewBinding(SmsBackupActivity target) {
        // Searches the window's decor view, so it must run after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public SmsBackupActivity_ViewBinding(final SmsBackupActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the quoted text names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.ivBackupAll, "field 'ivBackupAll' and method 'onClick'");
        // Cast to AppCompatImageView; castView throws if the view has another type, and names the
        // field.
        target.ivBackupAll = Utils.castView(view, R.id.ivBackupAll, "field 'ivBackupAll'", AppCompatImageView.class);
        ivBackupAllView = view;
        // The debouncing listener drops a rapid second click, so one tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes on the clicked view, so onClick can branch on its id; all six listeners
                // call the same method.
                target.onClick(p0);
            }
        });
        // Display-only fields get a lookup and a cast but no listener, so unbind only nulls them.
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
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        // btnAllCallLogs gets no listener here, so a tap on it calls nothing in this class.
        target.btnAllCallLogs = Utils.findRequiredViewAsType(source, R.id.btnAllCallLogs, "field 'btnAllCallLogs'", AppCompatButton.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        // ButterKnife keeps one debounce flag for all its listeners, so a tap here right after a
        // tap on another listened view is dropped until the main thread's next turn.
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
        view = Utils.findRequiredView(source, R.id.llViewBackup, "field 'llViewBackup' and method 'onClick'");
        target.llViewBackup = Utils.castView(view, R.id.llViewBackup, "field 'llViewBackup'", LinearLayout.class);
        llViewBackupView = view;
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
        // This is the last lookup. If any required id is missing, the constructor throws partway
        // through, with earlier fields set and later ones still null.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared at once while the activity's fields stay
        // reachable.
        SmsBackupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Eleven fields are cleared, more than the six views with listeners, because the
        // display-only views are bound too.
        target.ivBackupAll = null;
        target.tvContactCount = null;
        target.tvBackup = null;
        target.llSendCloud = null;
        target.flNativeAd = null;
        target.btnAllCallLogs = null;
        target.ivBack = null;
        target.llRestore = null;
        target.llViewBackup = null;
        target.llDelete = null;
        target.tvTitle = null;

        // Listeners are removed because they hold the activity; a view that outlives it would
        // otherwise keep it reachable.
        ivBackupAllView.setOnClickListener(null);
        ivBackupAllView = null;
        llSendCloudView.setOnClickListener(null);
        llSendCloudView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llRestoreView.setOnClickListener(null);
        llRestoreView = null;
        llViewBackupView.setOnClickListener(null);
        llViewBackupView = null;
        llDeleteView.setOnClickListener(null);
        // After this, the binding holds no view and no activity.
        llDeleteView = null;
    }
}
