/*
 * Connects PinLockActivity to its keypad layout and later disconnects it. The constructor searches
 * under one root view and stores the four digit boxes and Apply in the activity's fields. It
 * attaches a listener to Apply, the back icon, Cancel, backspace and the ten digit keys, and each
 * listener passes the clicked view to PinLockActivity.onClick, where a switch on the view id
 * decides what happens. unbind nulls those fields, detaches each listener and clears the target,
 * so it may be called only once.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;

/**
 * Binds PinLockActivity's digit boxes and Apply, and routes the keypad, backspace, back, cancel
 * and Apply clicks to PinLockActivity.onClick. The keys have no field: they are only clicked.
 */
public class PinLockActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind clears it, and a null value here makes a repeated unbind throw.
     */
    private PinLockActivity target;

    /**
     * Of these views, only tvApply also has an activity field; the others exist only here, so
     * these references are the only way unbind can detach their listeners.
     */
    private View tvApplyView;
    private View ivBackView;
    private View tvCancelView;
    private View ivBackSpaceView;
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

    /**
     * The decor view is the search root, so the activity's layout must be set before this runs.
     */
    public PinLockActivity_ViewBinding(PinLockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PinLockActivity_ViewBinding(final PinLockActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from activity_pin_lock.
        target.edtPin1 = Utils.findRequiredViewAsType(source, R.id.edtPin1, "field 'edtPin1'", AppCompatEditText.class);
        // The digit boxes get no listener: PinLockActivity writes into them from the keypad and
        // does not react to taps on them.
        target.edtPin2 = Utils.findRequiredViewAsType(source, R.id.edtPin2, "field 'edtPin2'", AppCompatEditText.class);
        target.edtPin3 = Utils.findRequiredViewAsType(source, R.id.edtPin3, "field 'edtPin3'", AppCompatEditText.class);
        target.edtPin4 = Utils.findRequiredViewAsType(source, R.id.edtPin4, "field 'edtPin4'", AppCompatEditText.class);
        // Apply is both stored and clickable, because the activity recolours it once four digits
        // are filled and its click runs onClickOfTvApply.
        view = Utils.findRequiredView(source, R.id.tvApply, "field 'tvApply' and method 'onClick'");
        target.tvApply = Utils.castView(view, R.id.tvApply, "field 'tvApply'", AppCompatTextView.class);
        tvApplyView = view;
        // The debouncing listener drops a rapid second click, so one tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view; its id selects the branch in PinLockActivity.onClick.
                target.onClick(p0);
            }
        });
        // Back, Cancel and backspace are only clicked, so no activity field is set for them.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBackSpace, "method 'onClick'");
        ivBackSpaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // For the digit keys, the clicked view itself carries the digit: PinLockActivity.onClick
        // casts it to TextView and copies its text into the next empty box, so each key must be a
        // TextView. Example: with two boxes filled, tapping btn7 puts its text into the third box.
        view = Utils.findRequiredView(source, R.id.btn0, "method 'onClick'");
        btn0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn1, "method 'onClick'");
        btn1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn2, "method 'onClick'");
        btn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn3, "method 'onClick'");
        btn3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn4, "method 'onClick'");
        btn4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn5, "method 'onClick'");
        btn5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn6, "method 'onClick'");
        btn6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn7, "method 'onClick'");
        btn7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn8, "method 'onClick'");
        btn8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // btn9 is the last lookup; a missing key id throws here and leaves the keys after it
        // without listeners.
        view = Utils.findRequiredView(source, R.id.btn9, "method 'onClick'");
        btn9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Undoes the constructor: fields first, then listeners.
     */
    @Override
    public void unbind() {
        // The local copy keeps the activity reachable for the field clears after this.target is
        // nulled.
        PinLockActivity target = this.target;
        // Example: a second call sees null here and throws without touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only these five views were stored in the activity; the keypad, back, Cancel and
        // backspace views never were.
        target.edtPin1 = null;
        target.edtPin2 = null;
        target.edtPin3 = null;
        target.edtPin4 = null;
        target.tvApply = null;

        // Listeners are removed because they hold the activity.
        tvApplyView.setOnClickListener(null);
        // Apply's listener is detached through the kept view, since target.tvApply was already
        // nulled above.
        tvApplyView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        ivBackSpaceView.setOnClickListener(null);
        ivBackSpaceView = null;
        // Each digit key's listener is removed, so a tap after unbind no longer reaches onClick.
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
        // Every reference the binding held is now null.
        btn9View = null;
    }
}
