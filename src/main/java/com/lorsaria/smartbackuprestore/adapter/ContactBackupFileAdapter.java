/*
 * Shows a list of files by name only and reports taps on a row's card to the Clickable given at
 * construction, passing the row's position at tap time. The list is replaced as a whole through
 * updateList; until then the adapter has no rows.
 */
package com.lorsaria.smartbackuprestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.smartbackuprestore.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContactBackupFileAdapter extends RecyclerView.Adapter<ContactBackupFileAdapter.Holder> {

    private Clickable clickable;
    private Context mContext;
    private List<File> lstContactFile = new ArrayList<>();

    public ContactBackupFileAdapter(Context context, Clickable clickable) {
        this.mContext = context;
        this.clickable = clickable;
    }

    @Override
    public int getItemCount() {
        return lstContactFile.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.tvContactFileName.setText(lstContactFile.get(position).getName());
        // The listener sits on the card, not the whole item view, and reads the position when
        // tapped, so a row that moved reports its current index.
        holder.cdFileName.setOnClickListener(view -> clickable.viewClick(holder.getAdapterPosition()));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_backup_file_list, viewGroup, false));
    }

    /**
     * update list
     */
    public void updateList(List<File> lstContactFile) {
        // Keeps the caller's list by reference and rebinds every row.
        this.lstContactFile = lstContactFile;
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        AppCompatTextView tvContactFileName;
        CardView cdFileName;

        Holder(@NonNull View itemView) {
            super(itemView);
            cdFileName = itemView.findViewById(R.id.cdFileName);
            tvContactFileName = itemView.findViewById(R.id.tvContactFileName);
        }
    }

    public interface Clickable {
        void viewClick(int position);
    }
}
