/*
 * Looks up the PIN screen's views in a ConfirmPinActivity's view tree, stores them in the
 * activity's fields, and sends every click on its keypad, backspace, back, forgot-PIN, retry and
 * confirm views to the activity's single onClick method. The constructor does all lookups and
 * listener wiring in one pass. Separate fields remember each clickable view so that unbind can
 * detach the listeners later. unbind then reverses the work and may run only once per binding. Any
 * required id missing from the layout makes the constructor fail before the binding is usable.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;

/**
 * Binding object for one activity instance, created when views are bound and released through the
 * Unbinder interface.
 */
public class ConfirmPinActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private ConfirmPinActivity target;

    /**
     * These raw View references are kept apart from the activity's typed fields, so unbind can
     * remove listeners without reading fields that it has just nulled.
     */
    private View ivBackSpaceClickView;
    private View btn1ClickView;
    private View btn2ClickView;
    private View btn3ClickView;
    private View btn4ClickView;
    private View btn5ClickView;
    private View btn6ClickView;
    private View btn7ClickView;
    private View btn8ClickView;
    private View btn9ClickView;
    private View btn0ClickView;
    private View tvForgotPinClickView;
    private View tvRetryClickView;
    private View tvConfirmClickView;
    private View ivBackClickView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or the required lookups below will fail.
     */
    public ConfirmPinActivity_ViewBinding(ConfirmPinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root searched for every id; target is final because each anonymous listener
     * below captures it.
     */
    public ConfirmPinActivity_ViewBinding(final ConfirmPinActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: first the untyped lookup, then the cast into the field,
        // then the listener.
        View view;
        // The four PIN entry boxes are only looked up and typed, with no listener, so the activity
        // handles their input through some other route.
        target.edtPin1 = Utils.findRequiredViewAsType(source, R.id.edtPin1, "field 'edtPin1'", AppCompatEditText.class);
        target.edtPin2 = Utils.findRequiredViewAsType(source, R.id.edtPin2, "field 'edtPin2'", AppCompatEditText.class);
        target.edtPin3 = Utils.findRequiredViewAsType(source, R.id.edtPin3, "field 'edtPin3'", AppCompatEditText.class);
        target.edtPin4 = Utils.findRequiredViewAsType(source, R.id.edtPin4, "field 'edtPin4'", AppCompatEditText.class);
        // The description names both the field and the onClick method, so a missing id produces an
        // error message that points at both uses.
        view = Utils.findRequiredView(source, R.id.ivBackSpace, "field 'ivBackSpace' and method 'onClick'");
        target.ivBackSpace = Utils.castView(view, R.id.ivBackSpace, "field 'ivBackSpace'", AppCompatImageView.class);
        ivBackSpaceClickView = view;
        // The debouncing listener screens out rapid repeat taps before they reach doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound view calls the same onClick, so the activity must tell the sources
                // apart, for example by v.getId().
                target.onClick(v);
            }
        });
        // Digit buttons 1 through 9 and then 0 repeat the backspace pattern, each storing its view
        // for unbind and forwarding to the shared onClick.
        view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onClick'");
        target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", AppCompatButton.class);
        btn1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onClick'");
        target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", AppCompatButton.class);
        btn2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'onClick'");
        target.btn3 = Utils.castView(view, R.id.btn3, "field 'btn3'", AppCompatButton.class);
        btn3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn4, "field 'btn4' and method 'onClick'");
        target.btn4 = Utils.castView(view, R.id.btn4, "field 'btn4'", AppCompatButton.class);
        btn4ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn5, "field 'btn5' and method 'onClick'");
        target.btn5 = Utils.castView(view, R.id.btn5, "field 'btn5'", AppCompatButton.class);
        btn5ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn6, "field 'btn6' and method 'onClick'");
        target.btn6 = Utils.castView(view, R.id.btn6, "field 'btn6'", AppCompatButton.class);
        btn6ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn7, "field 'btn7' and method 'onClick'");
        target.btn7 = Utils.castView(view, R.id.btn7, "field 'btn7'", AppCompatButton.class);
        btn7ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn8, "field 'btn8' and method 'onClick'");
        target.btn8 = Utils.castView(view, R.id.btn8, "field 'btn8'", AppCompatButton.class);
        btn8ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn9, "field 'btn9' and method 'onClick'");
        target.btn9 = Utils.castView(view, R.id.btn9, "field 'btn9'", AppCompatButton.class);
        btn9ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn0, "field 'btn0' and method 'onClick'");
        target.btn0 = Utils.castView(view, R.id.btn0, "field 'btn0'", AppCompatButton.class);
        btn0ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The forgot-PIN, retry and confirm controls are text views made clickable, cast to
        // AppCompatTextView rather than to a button type.
        view = Utils.findRequiredView(source, R.id.tvForgotPin, "field 'tvForgotPin' and method 'onClick'");
        target.tvForgotPin = Utils.castView(view, R.id.tvForgotPin, "field 'tvForgotPin'", AppCompatTextView.class);
        tvForgotPinClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRetry, "field 'tvRetry' and method 'onClick'");
        target.tvRetry = Utils.castView(view, R.id.tvRetry, "field 'tvRetry'", AppCompatTextView.class);
        tvRetryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", AppCompatTextView.class);
        tvConfirmClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The content container is typed but gets no listener, so unbind only nulls its field.
        target.contentConfirmPin = Utils.findRequiredViewAsType(source, R.id.contentConfirmPin, "field 'contentConfirmPin'", RelativeLayout.class);
        // The back arrow is bound last; the order of lookups matters only in that the first
        // missing id stops the constructor.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmPinActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the remaining work, so even if a later step throws, the
        // binding still counts as cleared.
        this.target = null;

        // Nulling the activity's view fields stops it from holding views after unbinding; code
        // that reads these fields afterwards gets null.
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
        target.tvForgotPin = null;
        target.tvRetry = null;
        target.tvConfirm = null;
        target.contentConfirmPin = null;
        target.ivBack = null;

        // Removing each listener stops clicks from reaching target.onClick after unbinding, and it
        // drops the anonymous listeners that hold the captured target; the stored view is then
        // nulled as well.
        ivBackSpaceClickView.setOnClickListener(null);
        ivBackSpaceClickView = null;
        btn1ClickView.setOnClickListener(null);
        btn1ClickView = null;
        btn2ClickView.setOnClickListener(null);
        btn2ClickView = null;
        btn3ClickView.setOnClickListener(null);
        btn3ClickView = null;
        btn4ClickView.setOnClickListener(null);
        btn4ClickView = null;
        btn5ClickView.setOnClickListener(null);
        btn5ClickView = null;
        btn6ClickView.setOnClickListener(null);
        btn6ClickView = null;
        btn7ClickView.setOnClickListener(null);
        btn7ClickView = null;
        btn8ClickView.setOnClickListener(null);
        btn8ClickView = null;
        btn9ClickView.setOnClickListener(null);
        btn9ClickView = null;
        btn0ClickView.setOnClickListener(null);
        btn0ClickView = null;
        tvForgotPinClickView.setOnClickListener(null);
        tvForgotPinClickView = null;
        tvRetryClickView.setOnClickListener(null);
        tvRetryClickView = null;
        tvConfirmClickView.setOnClickListener(null);
        tvConfirmClickView = null;
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
    }
}
