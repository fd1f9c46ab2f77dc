package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;

/**
 * Binds AllCallLogActivity's list, empty view and banner container, and sends clicks on the back
 * icon to onClick. unbind undoes both.
 */
public class AllCallLogActivity_ViewBinding implements Unbinder {
    private AllCallLogActivity target;

    private View ivBackClickView;

    public AllCallLogActivity_ViewBinding(AllCallLogActivity target) {
        // The window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public AllCallLogActivity_ViewBinding(final AllCallLogActivity target, View source) {
        this.target = target;

        target.rvAllCall = Utils.findRequiredViewAsType(source, R.id.rvAllCall, "field 'rvAllCall'", CustomRecyclerView.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        // The back icon is kept so unbind can detach its listener.
        View view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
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
        AllCallLogActivity target = this.target;
        // Unbinding twice throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAllCall = null;
        target.llEmptyViewMain = null;
        target.rlAds = null;

        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
    }
}
