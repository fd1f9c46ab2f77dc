/*
 * Binds the SMS-backup viewer's four views into fields of a ViewSmsBackupActivity and sends
 * back-button taps to its onClick. Lookups run once in the constructor against a root view. unbind
 * nulls the same fields and detaches the listener, so it may be called only once per binding.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;

public class ViewSmsBackupActivity_ViewBinding implements Unbinder {
  private ViewSmsBackupActivity target;

  private View ivBackClickView;

  /**
   * Searches from the decor view, which covers the whole activity layout.
   */
  @UiThread
  public ViewSmsBackupActivity_ViewBinding(ViewSmsBackupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewSmsBackupActivity_ViewBinding(final ViewSmsBackupActivity target, View source) {
    this.target = target;

    View view;
    // The back-button view is held so unbind can detach its listener; a missing id fails here with
    // the quoted description.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.rvViewSmsBackup = Utils.findRequiredViewAsType(source, R.id.rvViewSmsBackup, "field 'rvViewSmsBackup'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking and clearing target first means a repeated call finds null and throws, rather than
    // nulling fields twice.
    ViewSmsBackupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.rvViewSmsBackup = null;
    target.llEmptyViewMain = null;
    target.rlAds = null;

    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
  }
}
