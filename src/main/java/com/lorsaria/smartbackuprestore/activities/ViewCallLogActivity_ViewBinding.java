/*
 * Binds the call-log screen's views into fields of a ViewCallLogActivity and sends back-button
 * taps to its onClick, following ButterKnife's Unbinder contract. The constructor looks up each
 * required id under a root view and writes the typed result straight into the activity's fields.
 * unbind later reverses this by nulling those fields and detaching the listener. The binding's
 * only state is the activity and the back-button view, so unbind may run at most once, after
 * construction, and the fields read null afterwards.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public class ViewCallLogActivity_ViewBinding implements Unbinder {
  private ViewCallLogActivity target;

  private View ivBackClickView;

  /**
   * Uses the window's decor view as the root, so each id is searched across the activity's whole
   * view tree.
   */
  @UiThread
  public ViewCallLogActivity_ViewBinding(ViewCallLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewCallLogActivity_ViewBinding(final ViewCallLogActivity target, View source) {
    this.target = target;

    View view;
    // The back button is kept as a plain View so unbind can remove its listener later; each
    // required lookup fails with the quoted description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier one is still being
    // handled, so a burst of fast taps calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rvAllCall = Utils.findRequiredViewAsType(source, R.id.rvAllCall, "field 'rvAllCall'", CustomRecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppBarLayout.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields are nulled is what makes a second unbind throw instead of
    // running the cleanup twice.
    ViewCallLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.llEmptyViewMain = null;
    target.rvAllCall = null;
    target.toolbar = null;
    target.ivEmptyImage = null;
    target.pbLoader = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.rlAds = null;

    // Removing the listener drops the anonymous class's reference to the activity, which the view
    // would otherwise keep holding.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
  }
}
