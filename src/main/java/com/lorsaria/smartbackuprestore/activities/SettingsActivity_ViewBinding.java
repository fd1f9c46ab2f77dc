/*
 * Finds each of SettingsActivity's view fields under a root view, adds click listeners to the
 * rows, the two switches and the back icon, and reverses both steps in unbind. Every lookup is
 * required, so the constructor must run after the activity's content is in place. unbind may run
 * only once: it nulls target, and a second call throws. Each clickable view is held twice, as a
 * typed field on the activity and as an untyped View here, so unbind can still reach the listeners
 * after it has cleared the activity's fields.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds SettingsActivity's rows, switches and labels. The rows, both switches and the back
 * icon go to SettingsActivity.onClick.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a null here marks the binding as already released and makes a repeated
     * unbind throw.
     */
    private SettingsActivity target;

    /**
     * Kept only for unbind, which clears the activity's fields before the listeners and so needs
     * its own references to reach these views.
     */
    private View ivBackView;
    private View llScheduleSettingsView;
    private View llLanguageView;
    private View llAppAutoBackupNotificationView;
    private View llAppAutoBackupView;
    private View llBackupPathView;
    private View swAppAutoBackupNotificationView;
    private View swAppAutoBackupView;

    /**
     * Searches the window's decor view, which holds the content view only after the layout has
     * been set; if called earlier, the first required lookup throws.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source can be any view that contains every id below, not only the decor view.
     */
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the quoted text names the
        // field and method in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppBarLayout.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        // Found untyped first, so the same instance can be cast into the activity's field and also
        // kept in ivBackView for unbind.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        // castView throws if the found view is not an ImageView, and names the field in the
        // message.
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops a rapid second click, so one tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the view that was clicked; every listener here calls the same onClick,
                // which tells them apart by that view's id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llScheduleSettings, "field 'llScheduleSettings' and method 'onClick'");
        target.llScheduleSettings = Utils.castView(view, R.id.llScheduleSettings, "field 'llScheduleSettings'", LinearLayout.class);
        llScheduleSettingsView = view;
        // ButterKnife's debounce flag is shared by all its listeners, so a tap on this row right
        // after a tap on another listened view is also dropped, until the main thread's next turn.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llLanguage, "field 'llLanguage' and method 'onClick'");
        target.llLanguage = Utils.castView(view, R.id.llLanguage, "field 'llLanguage'", LinearLayout.class);
        llLanguageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound without a listener, so it has no entry among the listener references that unbind
        // clears.
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.llAppAutoBackupNotification, "field 'llAppAutoBackupNotification' and method 'onClick'");
        target.llAppAutoBackupNotification = Utils.castView(view, R.id.llAppAutoBackupNotification, "field 'llAppAutoBackupNotification'", LinearLayout.class);
        llAppAutoBackupNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llAppAutoBackup, "field 'llAppAutoBackup' and method 'onClick'");
        target.llAppAutoBackup = Utils.castView(view, R.id.llAppAutoBackup, "field 'llAppAutoBackup'", LinearLayout.class);
        llAppAutoBackupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llBackupPath, "field 'llBackupPath' and method 'onClick'");
        target.llBackupPath = Utils.castView(view, R.id.llBackupPath, "field 'llBackupPath'", LinearLayout.class);
        llBackupPathView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCurrentAppVersion = Utils.findRequiredViewAsType(source, R.id.tvCurrentAppVersion, "field 'tvCurrentAppVersion'", AppCompatTextView.class);
        // rlAutoBackupNotification gets no listener, while llAppAutoBackupNotification and its
        // switch both forward to onClick.
        target.rlAutoBackupNotification = Utils.findRequiredViewAsType(source, R.id.rlAutoBackupNotification, "field 'rlAutoBackupNotification'", RelativeLayout.class);
        // On a Switch, the platform toggles the checked state before it calls the click listener,
        // so onClick reads the state the tap has just set.
        view = Utils.findRequiredView(source, R.id.swAppAutoBackupNotification, "field 'swAppAutoBackupNotification' and method 'onClick'");
        target.swAppAutoBackupNotification = Utils.castView(view, R.id.swAppAutoBackupNotification, "field 'swAppAutoBackupNotification'", Switch.class);
        swAppAutoBackupNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvBackupPath = Utils.findRequiredViewAsType(source, R.id.tvBackupPath, "field 'tvBackupPath'", AppCompatTextView.class);
        target.llMainContent = Utils.findRequiredViewAsType(source, R.id.llMainContent, "field 'llMainContent'", LinearLayout.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        // Uses findRequiredView with no cast, so this id may be any kind of View.
        target.viewInApp = Utils.findRequiredView(source, R.id.viewInApp, "field 'viewInApp'");
        target.llAppVersion = Utils.findRequiredViewAsType(source, R.id.llAppVersion, "field 'llAppVersion'", LinearLayout.class);
        // The lookups need not follow the layout's order; each id is searched under source on its
        // own.
        view = Utils.findRequiredView(source, R.id.swAppAutoBackup, "field 'swAppAutoBackup' and method 'onClick'");
        target.swAppAutoBackup = Utils.castView(view, R.id.swAppAutoBackup, "field 'swAppAutoBackup'", Switch.class);
        swAppAutoBackupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", AppCompatTextView.class);
        target.viewDividerBackup = Utils.findRequiredView(source, R.id.viewDividerBackup, "field 'viewDividerBackup'");
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of unbind can still null the
        // activity's fields.
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these leaves the activity with no references to the bound views.
        target.toolbar = null;
        target.tvToolbarTitle = null;
        target.ivBack = null;
        target.llScheduleSettings = null;
        target.llLanguage = null;
        target.tvLanguage = null;
        target.llAppAutoBackupNotification = null;
        target.llAppAutoBackup = null;
        target.llBackupPath = null;
        target.tvCurrentAppVersion = null;
        target.rlAutoBackupNotification = null;
        target.swAppAutoBackupNotification = null;
        target.tvBackupPath = null;
        target.llMainContent = null;
        target.rlAds = null;
        target.viewInApp = null;
        target.llAppVersion = null;
        target.swAppAutoBackup = null;
        target.tvAppVersion = null;
        target.viewDividerBackup = null;

        // Listeners are removed because they hold the activity; a view that outlives it would
        // otherwise keep it reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llScheduleSettingsView.setOnClickListener(null);
        llScheduleSettingsView = null;
        llLanguageView.setOnClickListener(null);
        llLanguageView = null;
        llAppAutoBackupNotificationView.setOnClickListener(null);
        llAppAutoBackupNotificationView = null;
        llAppAutoBackupView.setOnClickListener(null);
        llAppAutoBackupView = null;
        llBackupPathView.setOnClickListener(null);
        llBackupPathView = null;
        swAppAutoBackupNotificationView.setOnClickListener(null);
        swAppAutoBackupNotificationView = null;
        swAppAutoBackupView.setOnClickListener(null);
        // After this last one, all eight listener views are released, and the activity's onClick
        // can no longer be reached through them.
        swAppAutoBackupView = null;
    }
}
