/*
 * ButterKnife binding for SmsBackupListActivity. Given the activity and a root view (by default
 * the window's decor view), it finds each required view by id, casts it and stores it in the
 * activity's fields. It also routes ivBack and ivDeleteAll clicks through debouncing listeners to
 * the activity's onClick. The two click views are kept so that unbind can detach their listeners;
 * unbind clears every field and may run only once.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public class SmsBackupListActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this marks the bindings as cleared.
     */
    private SmsBackupListActivity target;

    private View ivBackClickView;
    private View ivDeleteAllClickView;

    public SmsBackupListActivity_ViewBinding(SmsBackupListActivity target) {
        // Uses the decor view as the lookup root, so any view in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public SmsBackupListActivity_ViewBinding(final SmsBackupListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is absent, so a layout
        // without ivBack stops binding here.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackClickView = view;
        // A debouncing listener drops quick repeated taps before passing the view on to the
        // activity's onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Looks up and casts in one call; a view of the wrong type fails with the field name in
        // the message.
        target.rvContactFile = Utils.findRequiredViewAsType(source, R.id.rvContactFile, "field 'rvContactFile'", CustomRecyclerView.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.ivDeleteAll, "field 'ivDeleteAll' and method 'onClick'");
        target.ivDeleteAll = Utils.castView(view, R.id.ivDeleteAll, "field 'ivDeleteAll'", ImageView.class);
        ivDeleteAllClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppBarLayout.class);
        target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
        target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
        target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
        target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
        target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SmsBackupListActivity target = this.target;
        // A second unbind throws instead of running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.rvContactFile = null;
        target.llEmptyViewMain = null;
        target.tvToolbarTitle = null;
        target.ivDeleteAll = null;
        target.toolbar = null;
        target.ivEmptyImage = null;
        target.pbLoader = null;
        target.tvEmptyTitle = null;
        target.tvEmptyDescription = null;
        target.btnEmpty = null;
        target.flNativeAd = null;

        // Detaching the listeners stops the views from keeping references to the activity after
        // unbinding.
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        ivDeleteAllClickView.setOnClickListener(null);
        ivDeleteAllClickView = null;
    }
}
