/*
 * Binds the views of ViewContactDetailActivity's layout to that activity's fields, wires its back
 * button, and later clears them again. The constructor looks up each required view by id under a
 * root view, casts it to the field's type and assigns it to the target. The back image also gets a
 * debouncing click listener that calls the activity's onViewClicked. unbind reverses all of this:
 * it must come after construction, may run only once, nulls every bound field and detaches the
 * listener.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.google.android.material.appbar.AppBarLayout;

public class ViewContactDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, and its null value is how unbind tells that the bindings were
   * already cleared.
   */
  private ViewContactDetailActivity target;

  /**
   * Kept apart from the target's ivBack field so unbind can still detach the click listener after
   * that field has been nulled.
   */
  private View ivBackView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs or the required lookups throw.
   */
  public ViewContactDetailActivity_ViewBinding(ViewContactDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewContactDetailActivity_ViewBinding(final ViewContactDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The back view is looked up once and used for both the field and the click binding; the
    // description text goes into the exception if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further taps until the main thread has handled the current
    // one, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each lookup throws if the id is absent or the view is not of the given class; the rl fields
    // here are cast as LinearLayout, so the layout must use that type for them.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppBarLayout.class);
    target.ivContactImage = Utils.findRequiredViewAsType(source, R.id.ivContactImage, "field 'ivContactImage'", ImageView.class);
    target.tvEmailTitle = Utils.findRequiredViewAsType(source, R.id.tvEmailTitle, "field 'tvEmailTitle'", AppCompatTextView.class);
    target.llEmails = Utils.findRequiredViewAsType(source, R.id.llEmails, "field 'llEmails'", LinearLayout.class);
    target.rlEmail = Utils.findRequiredViewAsType(source, R.id.rlEmail, "field 'rlEmail'", LinearLayout.class);
    target.tvNoteTitle = Utils.findRequiredViewAsType(source, R.id.tvNoteTitle, "field 'tvNoteTitle'", AppCompatTextView.class);
    target.tvNoteDetail = Utils.findRequiredViewAsType(source, R.id.tvNoteDetail, "field 'tvNoteDetail'", AppCompatTextView.class);
    target.rlNote = Utils.findRequiredViewAsType(source, R.id.rlNote, "field 'rlNote'", LinearLayout.class);
    target.tvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tvAddressTitle, "field 'tvAddressTitle'", AppCompatTextView.class);
    target.llAddresses = Utils.findRequiredViewAsType(source, R.id.llAddresses, "field 'llAddresses'", LinearLayout.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rlAddress, "field 'rlAddress'", LinearLayout.class);
    target.rlAddEditContactMainContentView = Utils.findRequiredViewAsType(source, R.id.rlAddEditContactMainContentView, "field 'rlAddEditContactMainContentView'", LinearLayout.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tvContactName, "field 'tvContactName'", AppCompatTextView.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", AppCompatTextView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ViewContactDetailActivity target = this.target;
    // A second call throws instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views once the bindings are released.
    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.ivContactImage = null;
    target.tvEmailTitle = null;
    target.llEmails = null;
    target.rlEmail = null;
    target.tvNoteTitle = null;
    target.tvNoteDetail = null;
    target.rlNote = null;
    target.tvAddressTitle = null;
    target.llAddresses = null;
    target.rlAddress = null;
    target.rlAddEditContactMainContentView = null;
    target.tvContactName = null;
    target.tvContactNumber = null;
    target.rlAds = null;

    // The anonymous listener captures target, so it is removed too, not just the field cleared.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
