/*
 * Connects MakeNoteActivity's layout views to its fields and sends taps on the back and save icons
 * to its onViewClicked method, following ButterKnife's Unbinder contract. The constructor finds
 * each required view by id under the source view, casts it to the field's type, and gives the two
 * clickable views a debouncing click listener while keeping its own references to them. unbind
 * must run once, after binding, to null the activity's fields and detach both listeners; a second
 * call throws.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.google.android.material.appbar.AppBarLayout;

public class MakeNoteActivity_ViewBinding implements Unbinder {
  private MakeNoteActivity target;

  /**
   * Kept so unbind can still remove the listener after it has nulled the activity's ivBack field.
   */
  private View ivBackView;

  private View ivDeleteAllView;

  public MakeNoteActivity_ViewBinding(MakeNoteActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MakeNoteActivity_ViewBinding(final MakeNoteActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap cannot run back
    // or save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view so onViewClicked can switch on its id to choose between back and
        // save.
        target.onViewClicked(p0);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteAll, "field 'ivDeleteAll' and method 'onViewClicked'");
    target.ivDeleteAll = Utils.castView(view, R.id.ivDeleteAll, "field 'ivDeleteAll'", AppCompatImageView.class);
    ivDeleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppBarLayout.class);
    target.edtNoteTitle = Utils.findRequiredViewAsType(source, R.id.edtNoteTitle, "field 'edtNoteTitle'", AppCompatEditText.class);
    target.edtNoteDetail = Utils.findRequiredViewAsType(source, R.id.edtNoteDetail, "field 'edtNoteDetail'", AppCompatEditText.class);
    target.tvLastModifiedDate = Utils.findRequiredViewAsType(source, R.id.tvLastModifiedDate, "field 'tvLastModifiedDate'", AppCompatTextView.class);
    target.tvCreatedDate = Utils.findRequiredViewAsType(source, R.id.tvCreatedDate, "field 'tvCreatedDate'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MakeNoteActivity target = this.target;
    // A second unbind fails here instead of reaching the null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.ivDeleteAll = null;
    target.toolbar = null;
    target.edtNoteTitle = null;
    target.edtNoteDetail = null;
    target.tvLastModifiedDate = null;
    target.tvCreatedDate = null;

    // Detaching each listener drops the activity reference that the anonymous listener captured.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDeleteAllView.setOnClickListener(null);
    ivDeleteAllView = null;
  }
}
