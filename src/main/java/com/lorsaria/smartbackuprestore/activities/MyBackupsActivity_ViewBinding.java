/*
 * Connects MyBackupsActivity's toolbar, backups list, ad container, loader and empty-state views
 * to its fields, and sends taps on the back icon to its no-argument onViewClicked method. The
 * constructor finds each view by id under the source view and fails with the given description if
 * any required id is missing. Only ivBack gets a click listener, and this class keeps a separate
 * reference to it for later cleanup. unbind nulls the activity's fields and detaches that
 * listener, and may be called only once per binding.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;

public class MyBackupsActivity_ViewBinding implements Unbinder {
  private MyBackupsActivity target;

  /**
   * Kept so unbind can detach the back icon's listener after the activity's ivBack field has been
   * nulled.
   */
  private View ivBackView;

  public MyBackupsActivity_ViewBinding(MyBackupsActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MyBackupsActivity_ViewBinding(final MyBackupsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener lets quick repeat taps reach the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the handler without the view, because the back icon is the only clickable view
        // bound here.
        target.onViewClicked();
      }
    });
    target.tbMyBackups = Utils.findRequiredViewAsType(source, R.id.tbMyBackups, "field 'tbMyBackups'", Toolbar.class);
    target.rvMyBackups = Utils.findRequiredViewAsType(source, R.id.rvMyBackups, "field 'rvMyBackups'", CustomRecyclerView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyBackupsActivity target = this.target;
    // Calling unbind twice throws here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tbMyBackups = null;
    target.rvMyBackups = null;
    target.rlAds = null;
    target.ivEmptyImage = null;
    target.pbLoader = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.llEmptyViewMain = null;

    // Removing the listener releases the activity reference captured by the anonymous listener.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
