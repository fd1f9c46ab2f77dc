/*
 * Binds NotesMainActivity's ButterKnife fields to views in its layout and routes clicks on the
 * back, share, delete and add-note views to onViewClicked. The constructor looks each view up by
 * id and fails, naming the field in the message, if a view is missing or has the wrong type. Each
 * clickable view is also kept in its own field so that unbind can detach its listener later.
 * unbind may run only once; it nulls the activity's bound fields and removes the listeners.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;

public class NotesMainActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which is how unbind detects and rejects a second call.
     */
    private NotesMainActivity target;

    /**
     * Kept only so that unbind can remove the click listeners set in the constructor.
     */
    private View ivBackClickView;
    private View ivShareClickView;
    private View ivDeleteClickView;
    private View addNoteClickView;

    public NotesMainActivity_ViewBinding(NotesMainActivity target) {
        // Binding to an activity searches its whole window, starting at the decor view.
        this(target, target.getWindow().getDecorView());
    }

    public NotesMainActivity_ViewBinding(final NotesMainActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackClickView = view;
        // ButterKnife's debouncing listener drops a click that arrives straight after one already
        // handled. All four clickable views share the one onViewClicked handler, which switches on
        // the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
        ivShareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
        ivDeleteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvNotes = Utils.findRequiredViewAsType(source, R.id.rvNotes, "field 'rvNotes'", CustomRecyclerView.class);
        target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
        target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
        target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
        target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
        target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iBtnAddNewNote, "field 'iBtnAddNewNote' and method 'onViewClicked'");
        target.iBtnAddNewNote = Utils.castView(view, R.id.iBtnAddNewNote, "field 'iBtnAddNewNote'", AppCompatImageButton.class);
        addNoteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        NotesMainActivity target = this.target;
        // Throws on a second call, since target and the click-view fields are already null by
        // then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvToolbarTitle = null;
        target.ivShare = null;
        target.ivDelete = null;
        target.toolbar = null;
        target.rvNotes = null;
        target.ivEmptyImage = null;
        target.pbLoader = null;
        target.tvEmptyTitle = null;
        target.tvEmptyDescription = null;
        target.btnEmpty = null;
        target.llEmptyViewMain = null;
        target.iBtnAddNewNote = null;
        target.rlAds = null;

        // Removing the listeners stops later clicks from calling into an activity whose view
        // fields are now null.
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        ivShareClickView.setOnClickListener(null);
        ivShareClickView = null;
        ivDeleteClickView.setOnClickListener(null);
        ivDeleteClickView = null;
        addNoteClickView.setOnClickListener(null);
        addNoteClickView = null;
    }
}
