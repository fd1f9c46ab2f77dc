/*
 * Wires the lock screen activity to its layout: the constructor looks up each view by id under one
 * root view, stores it in the activity's fields and gives 14 clickable views (backspace, ten digit
 * buttons, forgot-password link, back arrow and OK) a debounced listener that calls the activity's
 * single onClick. Each interactive view is also kept in a private field here so its listener can
 * be removed later. unbind() reverses the binding by clearing the activity's view fields and then
 * each stored listener. It may run only once per instance, because a second call finds target
 * already null and throws.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amnix.materiallockview.MaterialLockView;
import com.lorsaria.smartbackuprestore.R;

public class LockScreenActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; set in the constructor and nulled by unbind(), which
   * uses null to detect a second call.
   */
  private LockScreenActivity target;

  /**
   * This field and the thirteen below hold the raw clickable views only so unbind() can detach
   * their listeners; the activity's own fields are nulled first, so these are the remaining
   * references to the views.
   */
  private View ivBackSpaceView;

  private View btn1View;

  private View btn2View;

  private View btn3View;

  private View btn4View;

  private View btn5View;

  private View btn6View;

  private View btn7View;

  private View btn8View;

  private View btn9View;

  private View btn0View;

  private View llForgotPasswordView;

  private View ivBackForgotPwdView;

  private View tvOkForgotPwdUnlockView;

  /**
   * Uses the window's decor view as the root, so every id below must be found somewhere in the
   * activity's inflated content; call this only after the layout has been set.
   */
  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener captures it. The lookups run in layout order,
   * and any missing id or wrong view type makes Butter Knife's Utils throw, leaving the later
   * fields unassigned.
   */
  public LockScreenActivity_ViewBinding(final LockScreenActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string is used only in the error message if the id is absent; non-clickable views
    // are fetched and cast in one step.
    target.ivAlertActivityBg = Utils.findRequiredViewAsType(source, R.id.ivAlertActivityBg, "field 'ivAlertActivityBg'", AppCompatImageView.class);
    target.tvLockScreenActivity = Utils.findRequiredViewAsType(source, R.id.tvLockScreenActivity, "field 'tvLockScreenActivity'", AppCompatTextView.class);
    target.mlvConfirmPattern = Utils.findRequiredViewAsType(source, R.id.mlvConfirmPattern, "field 'mlvConfirmPattern'", MaterialLockView.class);
    target.rlPatternView = Utils.findRequiredViewAsType(source, R.id.rlPatternView, "field 'rlPatternView'", RelativeLayout.class);
    target.edtPin1 = Utils.findRequiredViewAsType(source, R.id.edtPin1, "field 'edtPin1'", AppCompatEditText.class);
    target.edtPin2 = Utils.findRequiredViewAsType(source, R.id.edtPin2, "field 'edtPin2'", AppCompatEditText.class);
    target.edtPin3 = Utils.findRequiredViewAsType(source, R.id.edtPin3, "field 'edtPin3'", AppCompatEditText.class);
    target.edtPin4 = Utils.findRequiredViewAsType(source, R.id.edtPin4, "field 'edtPin4'", AppCompatEditText.class);
    // Clickable views are looked up as a plain View first because the same instance is both cast
    // into the activity's field and kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.ivBackSpace, "field 'ivBackSpace' and method 'onClick'");
    target.ivBackSpace = Utils.castView(view, R.id.ivBackSpace, "field 'ivBackSpace'", AppCompatImageView.class);
    ivBackSpaceView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on a digit is not
    // delivered twice. Every listener forwards the clicked view itself, so the activity's onClick
    // must tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The ten digit buttons follow the same pattern as the backspace view; btn0 is bound last,
    // after btn9.
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onClick'");
    target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", AppCompatButton.class);
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onClick'");
    target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", AppCompatButton.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'onClick'");
    target.btn3 = Utils.castView(view, R.id.btn3, "field 'btn3'", AppCompatButton.class);
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn4, "field 'btn4' and method 'onClick'");
    target.btn4 = Utils.castView(view, R.id.btn4, "field 'btn4'", AppCompatButton.class);
    btn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn5, "field 'btn5' and method 'onClick'");
    target.btn5 = Utils.castView(view, R.id.btn5, "field 'btn5'", AppCompatButton.class);
    btn5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn6, "field 'btn6' and method 'onClick'");
    target.btn6 = Utils.castView(view, R.id.btn6, "field 'btn6'", AppCompatButton.class);
    btn6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn7, "field 'btn7' and method 'onClick'");
    target.btn7 = Utils.castView(view, R.id.btn7, "field 'btn7'", AppCompatButton.class);
    btn7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn8, "field 'btn8' and method 'onClick'");
    target.btn8 = Utils.castView(view, R.id.btn8, "field 'btn8'", AppCompatButton.class);
    btn8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn9, "field 'btn9' and method 'onClick'");
    target.btn9 = Utils.castView(view, R.id.btn9, "field 'btn9'", AppCompatButton.class);
    btn9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn0, "field 'btn0' and method 'onClick'");
    target.btn0 = Utils.castView(view, R.id.btn0, "field 'btn0'", AppCompatButton.class);
    btn0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Container for the PIN entry group; only stored, with no listener of its own.
    target.rlPinView = Utils.findRequiredViewAsType(source, R.id.rlPinView, "field 'rlPinView'", RelativeLayout.class);
    // Tapping this view also goes to onClick, so the activity must include R.id.llForgotPassword
    // among the ids it handles.
    view = Utils.findRequiredView(source, R.id.llForgotPassword, "field 'llForgotPassword' and method 'onClick'");
    target.llForgotPassword = Utils.castView(view, R.id.llForgotPassword, "field 'llForgotPassword'", LinearLayout.class);
    llForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Unlike the views around it, this container gets no click listener.
    target.rlUnlockView = Utils.findRequiredViewAsType(source, R.id.rlUnlockView, "field 'rlUnlockView'", RelativeLayout.class);
    // Back control on the forgot-password screen, routed to the same onClick handler as the
    // keypad.
    view = Utils.findRequiredView(source, R.id.ivBackForgotPwd, "field 'ivBackForgotPwd' and method 'onClick'");
    target.ivBackForgotPwd = Utils.castView(view, R.id.ivBackForgotPwd, "field 'ivBackForgotPwd'", AppCompatImageView.class);
    ivBackForgotPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Question text and answer field are plain bindings; the activity reads them itself when the
    // OK view is tapped.
    target.tvSecQuestion = Utils.findRequiredViewAsType(source, R.id.tvSecQuestion, "field 'tvSecQuestion'", AppCompatTextView.class);
    target.edtAnswer = Utils.findRequiredViewAsType(source, R.id.edtAnswer, "field 'edtAnswer'", AppCompatEditText.class);
    // The OK view on the recovery screen is a text view rather than a button, but it is bound and
    // debounced the same way.
    view = Utils.findRequiredView(source, R.id.tvOkForgotPwdUnlock, "field 'tvOkForgotPwdUnlock' and method 'onClick'");
    target.tvOkForgotPwdUnlock = Utils.castView(view, R.id.tvOkForgotPwdUnlock, "field 'tvOkForgotPwdUnlock'", AppCompatTextView.class);
    tvOkForgotPwdUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Bound last; if any earlier required view is missing, the constructor throws before this
    // field is set.
    target.llForgotPwdUnlock = Utils.findRequiredViewAsType(source, R.id.llForgotPwdUnlock, "field 'llForgotPwdUnlock'", LinearLayout.class);
  }

  /**
   * Releases the bindings. Call it once, typically when the activity is being destroyed.
   */
  @Override
  public void unbind() {
    LockScreenActivity target = this.target;
    // Guards against double unbinding: target is nulled on the first call, so a repeat call fails
    // here before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below so this binder no longer refers to the activity even while
    // cleanup continues.
    this.target = null;

    // Nulling every bound field stops the activity from holding the view tree; code running after
    // unbind() that touches these fields will get a NullPointerException.
    target.ivAlertActivityBg = null;
    target.tvLockScreenActivity = null;
    target.mlvConfirmPattern = null;
    target.rlPatternView = null;
    target.edtPin1 = null;
    target.edtPin2 = null;
    target.edtPin3 = null;
    target.edtPin4 = null;
    target.ivBackSpace = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.btn5 = null;
    target.btn6 = null;
    target.btn7 = null;
    target.btn8 = null;
    target.btn9 = null;
    target.btn0 = null;
    target.rlPinView = null;
    target.llForgotPassword = null;
    target.rlUnlockView = null;
    target.ivBackForgotPwd = null;
    target.tvSecQuestion = null;
    target.edtAnswer = null;
    target.tvOkForgotPwdUnlock = null;
    target.llForgotPwdUnlock = null;

    // Listener removal uses the stored views rather than the activity's fields, which are already
    // null at this point; each listener captures target, so leaving it attached would keep the
    // activity reachable from the view.
    ivBackSpaceView.setOnClickListener(null);
    ivBackSpaceView = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    btn4View.setOnClickListener(null);
    btn4View = null;
    btn5View.setOnClickListener(null);
    btn5View = null;
    btn6View.setOnClickListener(null);
    btn6View = null;
    btn7View.setOnClickListener(null);
    btn7View = null;
    btn8View.setOnClickListener(null);
    btn8View = null;
    btn9View.setOnClickListener(null);
    btn9View = null;
    btn0View.setOnClickListener(null);
    btn0View = null;
    llForgotPasswordView.setOnClickListener(null);
    llForgotPasswordView = null;
    ivBackForgotPwdView.setOnClickListener(null);
    ivBackForgotPwdView = null;
    // Last of the 14 listeners; any clickable view added to the binding needs its own stored field
    // and a matching pair of lines here.
    tvOkForgotPwdUnlockView.setOnClickListener(null);
    tvOkForgotPwdUnlockView = null;
  }
}
