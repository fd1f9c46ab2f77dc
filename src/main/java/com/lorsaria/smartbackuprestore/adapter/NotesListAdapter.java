/*
 * Shows notes as cards and runs a multi-select mode on top of plain taps. A long press turns
 * selection on with that note chosen; while it is on, taps add or remove notes, and removing the
 * last one turns it off again. Each change is reported through NoteClickListeners and redraws all
 * rows, and the card background shows whether a note is selected. isSelectionOn,
 * getLstSelectedNotes and clearSelection expose and reset this state.
 */
package com.lorsaria.smartbackuprestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.NoteModel;
import com.lorsaria.smartbackuprestore.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class NotesListAdapter extends RecyclerView.Adapter<NotesListAdapter.NotesViewHolder> {

    /**
     * Held by reference from the constructor or updateList, so emptyList clears the caller's list
     * object too.
     */
    private List<NoteModel> lstNoteModel;
    /**
     * Notes are matched with List.contains, that is through NoteModel.equals, and a tap adds a
     * note only when it is absent.
     */
    private List<NoteModel> lstSelectedNotes = new ArrayList<>();
    /**
     * Turned on by a long press, and off when the last selected note is removed or clearSelection
     * runs.
     */
    private boolean isSelectionOn = false;
    private final NoteClickListeners noteClickListeners;
    private final Context context;

    public NotesListAdapter(Context context, List<NoteModel> lstNoteModel, NoteClickListeners noteClickListeners) {
        this.context = context;
        this.lstNoteModel = lstNoteModel;
        this.noteClickListeners = noteClickListeners;
    }

    @Override
    public NotesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new NotesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notes, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(NotesViewHolder holder, int position) {
        NoteModel rowNote = lstNoteModel.get(position);
        holder.tvNoteTitle.setText(rowNote.getNoteTitle());
        holder.tvNoteDetail.setText(rowNote.getNoteDetail());
        holder.tvUpdatedDate.setText(TimeUtils.getDateInDayFormat(rowNote.getNoteCreatedTime()));
        if (lstSelectedNotes.contains(rowNote)) {
            // Both branches set a color, so a recycled card never keeps the previous row's
            // highlight.
            holder.cvMain.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            holder.cvMain.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gray_light));
        }
        holder.itemView.setOnClickListener(view -> {
            if (isSelectionOn) {
                if (lstSelectedNotes.contains(rowNote)) {
                    lstSelectedNotes.remove(rowNote);
                } else {
                    lstSelectedNotes.add(rowNote);
                }
                // Example: with A and B selected, tapping B leaves [A] and selection stays on;
                // tapping A then empties the list, turns selection off, and the next tap goes to
                // onClick.
                if (lstSelectedNotes.size() <= 0) {
                    isSelectionOn = false;
                }
                noteClickListeners.onClickForSelection(position);
                notifyDataSetChanged();
            } else {
                noteClickListeners.onClick(position);
            }
        });

        // Returning true consumes the long press, so a plain click does not also fire; while
        // selection is already on a long press changes nothing.
        holder.itemView.setOnLongClickListener(view -> {
            if (!isSelectionOn) {
                isSelectionOn = true;
                lstSelectedNotes.add(rowNote);
                noteClickListeners.onLongClick(position);
                notifyDataSetChanged();
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return lstNoteModel.size();
    }

    /**
     * update notes
     */
    public void updateList(List<NoteModel> lstNoteModel) {
        // Replaces the shown list but leaves the selected notes and the selection flag as they
        // are.
        this.lstNoteModel = lstNoteModel;
        notifyDataSetChanged();
    }

    /**
     * get flag to check whether selection is on or off
     */
    public boolean isSelectionOn() {
        return isSelectionOn;
    }

    /**
     * get list of selected notes
     */
    public List<NoteModel> getLstSelectedNotes() {
        return lstSelectedNotes;
    }

    /**
     * clear selection
     */
    public void clearSelection() {
        // Clearing the selection also ends selection mode, so the next tap goes to onClick.
        lstSelectedNotes.clear();
        isSelectionOn = false;
        notifyDataSetChanged();
    }

    public void emptyList() {
        this.lstNoteModel.clear();
        // Drops the selection too, so no highlight survives once the notes are gone.
        this.lstSelectedNotes.clear();
        notifyDataSetChanged();
    }

    /**
     * viewholder class to map view with components
     */
    class NotesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvNoteTitle)
        AppCompatTextView tvNoteTitle;
        @BindView(R.id.tvUpdatedDate)
        AppCompatTextView tvUpdatedDate;
        @BindView(R.id.tvNoteDetail)
        AppCompatTextView tvNoteDetail;
        @BindView(R.id.cvMain)
        CardView cvMain;

        NotesViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields through
            // NotesListAdapter$NotesViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface NoteClickListeners {
        //click listener
        void onClick(int position);

        //long click listener
        void onLongClick(int position);

        //click when selection is on
        void onClickForSelection(int position);
    }
}
