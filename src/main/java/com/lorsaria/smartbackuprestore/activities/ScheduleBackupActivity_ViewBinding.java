/*
 * Connects the views of ScheduleBackupActivity's layout to its annotated fields and to its onClick
 * method. The constructor looks up each id under the source view, casts the view to the field's
 * type and stores it on the target. The seven clickable views also get a
 * DebouncingOnClickListener, which forwards the clicked view to target.onClick. unbind reverses
 * all of this: it nulls the target's fields, detaches the listeners and drops its own references.
 * A second call to unbind throws IllegalStateException.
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

public class ScheduleBackupActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also serves as the already-unbound marker checked at its start.
   */
  private ScheduleBackupActivity target;

  /**
   * A reference is kept for each clicked view so unbind can remove its listener after the target's
   * own fields are cleared.
   */
  private View ivBackView;

  private View llMaxBackupView;

  private View swSchedulBackupNotificationView;

  private View rlScheduledBackupNotificationView;

  private View llSmsBackupView;

  private View llContactBackupView;

  private View llCallLogBackupView;

  public ScheduleBackupActivity_ViewBinding(ScheduleBackupActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleBackupActivity_ViewBinding(final ScheduleBackupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent under source, so a
    // layout missing any of these views breaks binding at once instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops quick repeat clicks; the clicked view is passed on so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views with no click handler are found and cast in one step, with no listener.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.llMaxBackup, "field 'llMaxBackup' and method 'onClick'");
    target.llMaxBackup = Utils.castView(view, R.id.llMaxBackup, "field 'llMaxBackup'", LinearLayout.class);
    llMaxBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The switch gets a listener of its own as well as its row, so both ids reach the notification
    // cases in onClick.
    view = Utils.findRequiredView(source, R.id.swSchedulBackupNotification, "field 'swSchedulBackupNotification' and method 'onClick'");
    target.swSchedulBackupNotification = Utils.castView(view, R.id.swSchedulBackupNotification, "field 'swSchedulBackupNotification'", Switch.class);
    swSchedulBackupNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlScheduledBackupNotification, "field 'rlScheduledBackupNotification' and method 'onClick'");
    target.rlScheduledBackupNotification = Utils.castView(view, R.id.rlScheduledBackupNotification, "field 'rlScheduledBackupNotification'", RelativeLayout.class);
    rlScheduledBackupNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvSmsBackupValue = Utils.findRequiredViewAsType(source, R.id.tvSmsBackupValue, "field 'tvSmsBackupValue'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llSmsBackup, "field 'llSmsBackup' and method 'onClick'");
    target.llSmsBackup = Utils.castView(view, R.id.llSmsBackup, "field 'llSmsBackup'", LinearLayout.class);
    llSmsBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvContactBackupValue = Utils.findRequiredViewAsType(source, R.id.tvContactBackupValue, "field 'tvContactBackupValue'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llContactBackup, "field 'llContactBackup' and method 'onClick'");
    target.llContactBackup = Utils.castView(view, R.id.llContactBackup, "field 'llContactBackup'", LinearLayout.class);
    llContactBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvCallLogBackupValue = Utils.findRequiredViewAsType(source, R.id.tvCallLogBackupValue, "field 'tvCallLogBackupValue'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llCallLogBackup, "field 'llCallLogBackup' and method 'onClick'");
    target.llCallLogBackup = Utils.castView(view, R.id.llCallLogBackup, "field 'llCallLogBackup'", LinearLayout.class);
    llCallLogBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llMainContent = Utils.findRequiredViewAsType(source, R.id.llMainContent, "field 'llMainContent'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleBackupActivity target = this.target;
    // The target is read into a local and the field nulled at once, so a repeated unbind hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.llMaxBackup = null;
    target.swSchedulBackupNotification = null;
    target.rlScheduledBackupNotification = null;
    target.tvSmsBackupValue = null;
    target.llSmsBackup = null;
    target.tvContactBackupValue = null;
    target.llContactBackup = null;
    target.tvCallLogBackupValue = null;
    target.llCallLogBackup = null;
    target.llMainContent = null;
    target.rlAds = null;

    // The listeners are detached through these saved references because the target's fields were
    // already set to null above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llMaxBackupView.setOnClickListener(null);
    llMaxBackupView = null;
    swSchedulBackupNotificationView.setOnClickListener(null);
    swSchedulBackupNotificationView = null;
    rlScheduledBackupNotificationView.setOnClickListener(null);
    rlScheduledBackupNotificationView = null;
    llSmsBackupView.setOnClickListener(null);
    llSmsBackupView = null;
    llContactBackupView.setOnClickListener(null);
    llContactBackupView = null;
    llCallLogBackupView.setOnClickListener(null);
    llCallLogBackupView = null;
  }
}
