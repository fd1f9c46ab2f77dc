/*
 * Connects MainActivity to the views of its inflated layout and later disconnects them. The
 * constructor searches under one root view for each id and stores the result in the activity's
 * package-visible fields. For clickable ids it also keeps the view in a field of its own and
 * attaches a listener that passes the clicked view to MainActivity.onClick. unbind reverses this:
 * it drops the activity reference, nulls each activity field and detaches every listener. The
 * constructor must run after the layout is in place, and unbind may run only once per binding.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Binds MainActivity's home views, drawer and both copies of the entry buttons (the layout with
 * ads and the ad-free one). Every entry button and the drawer, notes, my-backups, in-app and
 * app-center icons go to MainActivity.onClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private MainActivity target;

  /**
   * Clicked views are kept here as well as in the activity's fields, so unbind can still reach
   * them to detach listeners after it has nulled those fields.
   */
  private View ivAppView;
  private View ivSettingView;
  private View ivContactView;
  private View ivCallView;
  private View ivSmsView;
  private View llMyBackupView;
  private View llNotesView;
  private View ivAppCenterView;
  private View ivInAppView;
  private View ivAppAdFreeView;
  private View ivContactAdFreeView;
  private View ivCallAdFreeView;
  private View ivSmsAdFreeView;

  /**
   * Searching from the decor view means the content view must already be set; otherwise the first
   * required lookup throws.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is searched; target receives both the views and the
   * clicks.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up once, then cast into the activity field and kept
    // for unbind.
    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ivApp, "field 'ivApp' and method 'onClick'");
    // castView fails if the view is not the named class, so the layout's ivApp must be an
    // AppCompatImageView, while ivSetting below only needs to be an ImageView.
    target.ivApp = Utils.castView(view, R.id.ivApp, "field 'ivApp'", AppCompatImageView.class);
    ivAppView = view;
    // The debouncing listener drops a rapid second click, so one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All buttons share one handler, so MainActivity.onClick must tell them apart by the id of
        // p0, the view that was clicked.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onClick'");
    target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which looks up and casts in one step
    // and keeps no extra reference.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivContact, "field 'ivContact' and method 'onClick'");
    target.ivContact = Utils.castView(view, R.id.ivContact, "field 'ivContact'", ImageView.class);
    ivContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCall, "field 'ivCall' and method 'onClick'");
    target.ivCall = Utils.castView(view, R.id.ivCall, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSms, "field 'ivSms' and method 'onClick'");
    target.ivSms = Utils.castView(view, R.id.ivSms, "field 'ivSms'", ImageView.class);
    ivSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The drawer and its navigation view are only stored; no listener is attached to them here.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.navView, "field 'navView'", NavigationView.class);
    // The my-backups and notes rows are LinearLayouts, so a click anywhere on the row reaches
    // onClick.
    view = Utils.findRequiredView(source, R.id.llMyBackup, "field 'llMyBackup' and method 'onClick'");
    target.llMyBackup = Utils.castView(view, R.id.llMyBackup, "field 'llMyBackup'", LinearLayout.class);
    llMyBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llNotes, "field 'llNotes' and method 'onClick'");
    target.llNotes = Utils.castView(view, R.id.llNotes, "field 'llNotes'", LinearLayout.class);
    llNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlAds is only stored, with no listener.
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onClick'");
    target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
    ivAppCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onClick'");
    target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
    ivInAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text container and info text of the layout with ads; their ad-free counterparts are bound
    // further down.
    target.llMainText = Utils.findRequiredViewAsType(source, R.id.llMainText, "field 'llMainText'", LinearLayout.class);
    target.tvInfoText = Utils.findRequiredViewAsType(source, R.id.tvInfoText, "field 'tvInfoText'", AppCompatTextView.class);
    // Ad-free copies of the entry buttons go to the same handler; because each lookup is required,
    // the ad and ad-free copies must both exist in the one layout at the same time.
    view = Utils.findRequiredView(source, R.id.ivAppAdFree, "field 'ivAppAdFree' and method 'onClick'");
    target.ivAppAdFree = Utils.castView(view, R.id.ivAppAdFree, "field 'ivAppAdFree'", AppCompatImageView.class);
    ivAppAdFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivContactAdFree, "field 'ivContactAdFree' and method 'onClick'");
    target.ivContactAdFree = Utils.castView(view, R.id.ivContactAdFree, "field 'ivContactAdFree'", AppCompatImageView.class);
    ivContactAdFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCallAdFree, "field 'ivCallAdFree' and method 'onClick'");
    target.ivCallAdFree = Utils.castView(view, R.id.ivCallAdFree, "field 'ivCallAdFree'", AppCompatImageView.class);
    ivCallAdFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSmsAdFree, "field 'ivSmsAdFree' and method 'onClick'");
    target.ivSmsAdFree = Utils.castView(view, R.id.ivSmsAdFree, "field 'ivSmsAdFree'", AppCompatImageView.class);
    ivSmsAdFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ad-free container and its info text are stored without listeners, like their
    // counterparts in the layout with ads.
    target.llMainAdFree = Utils.findRequiredViewAsType(source, R.id.llMainAdFree, "field 'llMainAdFree'", LinearLayout.class);
    target.tvInfoTextAdFree = Utils.findRequiredViewAsType(source, R.id.tvInfoTextAdFree, "field 'tvInfoTextAdFree'", AppCompatTextView.class);
    // rlMain is looked up last; if it is missing, the fields above are already set on the activity
    // when the constructor throws.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
  }

  /**
   * Meant to run once, when the activity's views go away; the activity fields are cleared first,
   * then the listeners.
   */
  @Override
  public void unbind() {
    // The local copy lets this.target be cleared at once while the activity's fields stay
    // reachable through it.
    MainActivity target = this.target;
    // Example: a second unbind call finds target null here and throws IllegalStateException
    // without touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor set is nulled, so the activity no longer holds views from the
    // discarded layout.
    target.ivApp = null;
    target.ivSetting = null;
    target.rlTop = null;
    target.ivContact = null;
    target.ivCall = null;
    target.ivSms = null;
    target.drawerLayout = null;
    target.navView = null;
    target.llMyBackup = null;
    target.llNotes = null;
    target.rlAds = null;
    target.ivAppCenter = null;
    target.ivInApp = null;
    target.llMainText = null;
    target.tvInfoText = null;
    target.ivAppAdFree = null;
    target.ivContactAdFree = null;
    target.ivCallAdFree = null;
    target.ivSmsAdFree = null;
    target.llMainAdFree = null;
    target.tvInfoTextAdFree = null;
    target.rlMain = null;

    // Listeners are removed because they hold the activity; a view that outlives it would
    // otherwise keep it reachable.
    ivAppView.setOnClickListener(null);
    ivAppView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivContactView.setOnClickListener(null);
    ivContactView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    ivSmsView.setOnClickListener(null);
    ivSmsView = null;
    llMyBackupView.setOnClickListener(null);
    llMyBackupView = null;
    llNotesView.setOnClickListener(null);
    llNotesView = null;
    ivAppCenterView.setOnClickListener(null);
    ivAppCenterView = null;
    ivInAppView.setOnClickListener(null);
    ivInAppView = null;
    // The ad-free buttons are detached too, because the constructor wired both copies.
    ivAppAdFreeView.setOnClickListener(null);
    ivAppAdFreeView = null;
    ivContactAdFreeView.setOnClickListener(null);
    ivContactAdFreeView = null;
    ivCallAdFreeView.setOnClickListener(null);
    ivCallAdFreeView = null;
    ivSmsAdFreeView.setOnClickListener(null);
    // After this line the binding holds no views and no activity.
    ivSmsAdFreeView = null;
  }
}
