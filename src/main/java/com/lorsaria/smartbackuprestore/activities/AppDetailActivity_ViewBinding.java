/*
 * Binds the views of an app detail layout to the fields of an AppDetailActivity and connects two
 * of them to its onClick method. The constructor looks up each id under the given root view, casts
 * it to the expected widget type and assigns it to the target field. unbind later nulls those
 * fields and detaches the two click listeners. The binder holds the activity from construction
 * until unbind, and unbind may run only once.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.google.android.material.appbar.AppBarLayout;

public class AppDetailActivity_ViewBinding implements Unbinder {
  private AppDetailActivity target;

  private View ivBackClickView;

  private View iBtnAppInfoClickView;

  /**
   * Searches from the window's decor view, so every id must already be in the activity's content
   * view; a required lookup fails if this runs before the layout is set.
   */
  public AppDetailActivity_ViewBinding(AppDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppDetailActivity_ViewBinding(final AppDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the exception Butter Knife throws when the id is missing
    // or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // The view is kept so that unbind can remove its listener; the activity's field is cleared
    // separately.
    ivBackClickView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iBtnAppInfo, "field 'iBtnAppInfo' and method 'onClick'");
    target.iBtnAppInfo = Utils.castView(view, R.id.iBtnAppInfo, "field 'iBtnAppInfo'", ImageButton.class);
    iBtnAppInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppBarLayout.class);
    target.ivAppDetailIcon = Utils.findRequiredViewAsType(source, R.id.ivAppDetailIcon, "field 'ivAppDetailIcon'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", AppCompatTextView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", AppCompatTextView.class);
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tvPackageName, "field 'tvPackageName'", AppCompatTextView.class);
    target.llPermissions = Utils.findRequiredViewAsType(source, R.id.llPermissions, "field 'llPermissions'", LinearLayout.class);
    target.llMainContent = Utils.findRequiredViewAsType(source, R.id.llMainContent, "field 'llMainContent'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AppDetailActivity target = this.target;
    // On a second call target is already null, so the method throws here before it touches the
    // click-view fields it cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.iBtnAppInfo = null;
    target.toolbar = null;
    target.ivAppDetailIcon = null;
    target.tvAppName = null;
    target.tvAppVersion = null;
    target.tvPackageName = null;
    target.llPermissions = null;
    target.llMainContent = null;
    target.rlAds = null;

    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    iBtnAppInfoClickView.setOnClickListener(null);
    iBtnAppInfoClickView = null;
  }
}
