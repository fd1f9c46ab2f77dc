/*
 * Finds SplashActivity's views under a root view: the splash screen, the PIN keypad with its four
 * digit fields, the pattern view, and the forgot-password form with its question and answer.
 * Fourteen views get click listeners, and all of them forward to one onClick that tells them apart
 * by view id. unbind removes those listeners and nulls every field. Every lookup is required, so
 * one layout must hold all of these ids at once, and the constructor must run after the content
 * view is set. unbind may run only once: it nulls target, so a second call throws.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.ImageView;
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

/**
 * Binds SplashActivity's splash and lock views. The keypad, backspace, forgot-password, OK and
 * back-from-forgot-password views all go to SplashActivity.onClick.
 */
public class SplashActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings are gone, and a repeated unbind
     * throws.
     */
    private SplashActivity target;

    /**
     * Untyped references to the fourteen clickable views; unbind nulls the activity's fields
     * first, so it reaches the listeners through these.
     */
    private View llForgotPasswordView;
    private View btn0View;
    private View btn1View;
    private View btn2View;
    private View btn3View;
    private View btn4View;
    private View btn5View;
    private View btn6View;
    private View btn7View;
    private View btn8View;
    private View btn9View;
    private View ivBackSpaceView;
    private View ivBackForgotPwdView;
    private View tvOkForgotPwdUnlockView;

    public SplashActivity_ViewBinding(SplashActivity target) {
        // Looks under the window's decor view, so the layout must already be set, or the first
        // required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source may be any view that holds all the ids below.
     */
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the quoted text names the
        // field and method in that error.
        target.ivSplash = Utils.findRequiredViewAsType(source, R.id.ivSplash, "field 'ivSplash'", ImageView.class);
        target.rlSplash = Utils.findRequiredViewAsType(source, R.id.rlSplash, "field 'rlSplash'", RelativeLayout.class);
        target.tvSplashName = Utils.findRequiredViewAsType(source, R.id.tvSplashName, "field 'tvSplashName'", AppCompatTextView.class);
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", AppCompatTextView.class);
        // The PIN, pattern, lock and unlock containers are bound as plain fields; nothing here
        // changes their visibility or state.
        target.rlPinView = Utils.findRequiredViewAsType(source, R.id.rlPinView, "field 'rlPinView'", RelativeLayout.class);
        target.rlPatternView = Utils.findRequiredViewAsType(source, R.id.rlPatternView, "field 'rlPatternView'", RelativeLayout.class);
        target.rlLockView = Utils.findRequiredViewAsType(source, R.id.rlLockView, "field 'rlLockView'", RelativeLayout.class);
        target.rlUnlockView = Utils.findRequiredViewAsType(source, R.id.rlUnlockView, "field 'rlUnlockView'", RelativeLayout.class);
        target.llForgotPwdUnlock = Utils.findRequiredViewAsType(source, R.id.llForgotPwdUnlock, "field 'llForgotPwdUnlock'", LinearLayout.class);
        // Found untyped first, so one instance serves both the activity's typed field and
        // llForgotPasswordView for unbind.
        view = Utils.findRequiredView(source, R.id.llForgotPassword, "field 'llForgotPassword' and method 'onClick'");
        // castView throws IllegalStateException, naming the field, if the view is not a
        // LinearLayout.
        target.llForgotPassword = Utils.castView(view, R.id.llForgotPassword, "field 'llForgotPassword'", LinearLayout.class);
        llForgotPasswordView = view;
        // The debouncing listener drops a rapid second click, so one tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Hands over the clicked view, which is how the shared onClick learns which of the
                // fourteen was tapped.
                target.onClick(p0);
            }
        });
        // The ten digit keys are bound one after another in the same pattern, each with its own
        // listener instance and its own reference for unbind.
        view = Utils.findRequiredView(source, R.id.btn0, "field 'btn0' and method 'onClick'");
        target.btn0 = Utils.castView(view, R.id.btn0, "field 'btn0'", AppCompatButton.class);
        btn0View = view;
        // ButterKnife's debounce flag is shared by all its listeners, so a second digit tapped
        // before the main thread's next turn is dropped, not just a repeat of the same key.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onClick'");
        target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", AppCompatButton.class);
        btn1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onClick'");
        target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", AppCompatButton.class);
        btn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'onClick'");
        target.btn3 = Utils.castView(view, R.id.btn3, "field 'btn3'", AppCompatButton.class);
        btn3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn4, "field 'btn4' and method 'onClick'");
        target.btn4 = Utils.castView(view, R.id.btn4, "field 'btn4'", AppCompatButton.class);
        btn4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn5, "field 'btn5' and method 'onClick'");
        target.btn5 = Utils.castView(view, R.id.btn5, "field 'btn5'", AppCompatButton.class);
        btn5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn6, "field 'btn6' and method 'onClick'");
        target.btn6 = Utils.castView(view, R.id.btn6, "field 'btn6'", AppCompatButton.class);
        btn6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn7, "field 'btn7' and method 'onClick'");
        target.btn7 = Utils.castView(view, R.id.btn7, "field 'btn7'", AppCompatButton.class);
        btn7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn8, "field 'btn8' and method 'onClick'");
        target.btn8 = Utils.castView(view, R.id.btn8, "field 'btn8'", AppCompatButton.class);
        btn8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn9, "field 'btn9' and method 'onClick'");
        target.btn9 = Utils.castView(view, R.id.btn9, "field 'btn9'", AppCompatButton.class);
        btn9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ivBackSpace goes to the same onClick as the digits; telling a digit from the backspace
        // rests on the view id alone.
        view = Utils.findRequiredView(source, R.id.ivBackSpace, "field 'ivBackSpace' and method 'onClick'");
        target.ivBackSpace = Utils.castView(view, R.id.ivBackSpace, "field 'ivBackSpace'", AppCompatImageView.class);
        ivBackSpaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The background image and the four digit fields are only looked up. They get no listener,
        // so unbind only nulls them.
        target.ivAlertActivityBg = Utils.findRequiredViewAsType(source, R.id.ivAlertActivityBg, "field 'ivAlertActivityBg'", AppCompatImageView.class);
        target.edtPin1 = Utils.findRequiredViewAsType(source, R.id.edtPin1, "field 'edtPin1'", AppCompatEditText.class);
        target.edtPin2 = Utils.findRequiredViewAsType(source, R.id.edtPin2, "field 'edtPin2'", AppCompatEditText.class);
        target.edtPin3 = Utils.findRequiredViewAsType(source, R.id.edtPin3, "field 'edtPin3'", AppCompatEditText.class);
        target.edtPin4 = Utils.findRequiredViewAsType(source, R.id.edtPin4, "field 'edtPin4'", AppCompatEditText.class);
        // The question text and the answer field are looked up together with the lock views, so
        // the forgot-password form sits in the same layout as the splash and keypad.
        target.tvSecQuestion = Utils.findRequiredViewAsType(source, R.id.tvSecQuestion, "field 'tvSecQuestion'", AppCompatTextView.class);
        target.edtAnswer = Utils.findRequiredViewAsType(source, R.id.edtAnswer, "field 'edtAnswer'", AppCompatEditText.class);
        // ivBackForgotPwd and tvOkForgotPwdUnlock are the form's two clickable views; both call
        // the same onClick as the keypad.
        view = Utils.findRequiredView(source, R.id.ivBackForgotPwd, "field 'ivBackForgotPwd' and method 'onClick'");
        target.ivBackForgotPwd = Utils.castView(view, R.id.ivBackForgotPwd, "field 'ivBackForgotPwd'", AppCompatImageView.class);
        ivBackForgotPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOkForgotPwdUnlock, "field 'tvOkForgotPwdUnlock' and method 'onClick'");
        target.tvOkForgotPwdUnlock = Utils.castView(view, R.id.tvOkForgotPwdUnlock, "field 'tvOkForgotPwdUnlock'", AppCompatTextView.class);
        tvOkForgotPwdUnlockView = view;
        // A quick tap on OK right after the back arrow, or the other way round, is dropped by the
        // shared debounce.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Looked up only; this class gives it no text and no listener.
        target.tvLockScreenActivity = Utils.findRequiredViewAsType(source, R.id.tvLockScreenActivity, "field 'tvLockScreenActivity'", AppCompatTextView.class);
        // The lock view is bound as a field only; this class attaches no pattern listener to it.
        target.mlvConfirmPattern = Utils.findRequiredViewAsType(source, R.id.mlvConfirmPattern, "field 'mlvConfirmPattern'", MaterialLockView.class);
    }

    @Override
    public void unbind() {
        // Read into a local before the field is cleared, so the activity's fields can still be
        // nulled below.
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Because this is cleared first, an exception later in unbind still leaves the binding
        // marked as released.
        this.target = null;

        // Thirty-two fields are cleared here, every one the constructor set, whether or not it had
        // a listener.
        target.ivSplash = null;
        target.rlSplash = null;
        target.tvSplashName = null;
        target.tvAppVersion = null;
        target.rlPinView = null;
        target.rlPatternView = null;
        target.rlLockView = null;
        target.rlUnlockView = null;
        target.llForgotPwdUnlock = null;
        target.llForgotPassword = null;
        target.btn0 = null;
        target.btn1 = null;
        target.btn2 = null;
        target.btn3 = null;
        target.btn4 = null;
        target.btn5 = null;
        target.btn6 = null;
        target.btn7 = null;
        target.btn8 = null;
        target.btn9 = null;
        target.ivBackSpace = null;
        target.ivAlertActivityBg = null;
        target.edtPin1 = null;
        target.edtPin2 = null;
        target.edtPin3 = null;
        target.edtPin4 = null;
        target.tvSecQuestion = null;
        target.edtAnswer = null;
        target.ivBackForgotPwd = null;
        target.tvOkForgotPwdUnlock = null;
        target.tvLockScreenActivity = null;
        // Code in the activity that reads a bound field after unbind gets null.
        target.mlvConfirmPattern = null;

        // Listeners are removed because they hold the activity; a view that outlives it would
        // otherwise keep it reachable.
        llForgotPasswordView.setOnClickListener(null);
        llForgotPasswordView = null;
        // Digit listeners are cleared in the order they were bound, btn0 through btn9; the order
        // carries no meaning.
        btn0View.setOnClickListener(null);
        btn0View = null;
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
        ivBackSpaceView.setOnClickListener(null);
        ivBackSpaceView = null;
        ivBackForgotPwdView.setOnClickListener(null);
        ivBackForgotPwdView = null;
        tvOkForgotPwdUnlockView.setOnClickListener(null);
        // This drops the last reference; the binding now holds neither the activity nor any of its
        // views.
        tvOkForgotPwdUnlockView = null;
    }
}
