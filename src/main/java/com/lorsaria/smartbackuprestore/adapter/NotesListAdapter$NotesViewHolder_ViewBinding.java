/*
 * Connects NotesViewHolder's annotated fields to views in its row layout and disconnects them
 * again. The constructor looks up each id in source and casts it; Utils.findRequiredViewAsType
 * throws if a view is missing or of another type, and names the field in its message. unbind nulls
 * every field and clears the target, so a second unbind throws IllegalStateException.
 */
package com.lorsaria.smartbackuprestore.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsaria.smartbackuprestore.R;

public class NotesListAdapter$NotesViewHolder_ViewBinding implements Unbinder {
  private NotesListAdapter.NotesViewHolder target;

  @UiThread
  public NotesListAdapter$NotesViewHolder_ViewBinding(NotesListAdapter.NotesViewHolder target,
      View source) {
    this.target = target;

    target.tvNoteTitle = Utils.findRequiredViewAsType(source, R.id.tvNoteTitle, "field 'tvNoteTitle'", AppCompatTextView.class);
    target.tvUpdatedDate = Utils.findRequiredViewAsType(source, R.id.tvUpdatedDate, "field 'tvUpdatedDate'", AppCompatTextView.class);
    target.tvNoteDetail = Utils.findRequiredViewAsType(source, R.id.tvNoteDetail, "field 'tvNoteDetail'", AppCompatTextView.class);
    target.cvMain = Utils.findRequiredViewAsType(source, R.id.cvMain, "field 'cvMain'", CardView.class);
  }

  @Override
  public void unbind() {
    NotesListAdapter.NotesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoteTitle = null;
    target.tvUpdatedDate = null;
    target.tvNoteDetail = null;
    target.cvMain = null;
  }
}
