/*
 * Lists backup files of several kinds, each with a type-specific icon and a display name, and
 * reports taps to the Clickable set at construction. Each MyBackupsModel supplies the file and its
 * type code, and the code picks the icon through the StaticData constants. getAdapterList hands
 * out the held list and removeFileAtPosition drops entries from it, so adapter and caller work on
 * one shared list object.
 */
package com.lorsaria.smartbackuprestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.MyBackupsModel;
import com.lorsaria.smartbackuprestore.utils.StaticData;

import java.util.ArrayList;
import java.util.List;

public class MyBackupsAdapter extends RecyclerView.Adapter<MyBackupsAdapter.Holder> {

    private Clickable clickable;
    private Context mContext;
    /**
     * Empty until updateList is called, so no rows show before then.
     */
    private List<MyBackupsModel> lstMyBackupModels = new ArrayList<>();

    public MyBackupsAdapter(Context context, Clickable clickable) {
        this.mContext = context;
        this.clickable = clickable;
    }

    /**
     * Returns the held list itself, so changes made through it reach the rows after the next
     * notify.
     */
    public List<MyBackupsModel> getAdapterList() {
        return lstMyBackupModels;
    }

    @Override
    public int getItemCount() {
        return lstMyBackupModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        MyBackupsModel myBackupsModel = lstMyBackupModels.get(position);

        // Names ending in "_backup_base.apk" are shown without that ending, so
        // "Notes_backup_base.apk" displays as "Notes"; any other file shows its full name.
        if (myBackupsModel.getFile().getName().endsWith("_backup_base".concat(".apk"))) {
            holder.tvContactFileName.setText(myBackupsModel.getFile().getName().replace("_backup_base".concat(".apk"), ""));

        } else {
            holder.tvContactFileName.setText(myBackupsModel.getFile().getName());
        }
        // The position is read at tap time, so it stays right after removeFileAtPosition shifts
        // the later rows.
        holder.cdFileName.setOnClickListener(view -> clickable.viewClick(holder.getAdapterPosition()));

        // file type: 0 application, 1 sms, 2 contact, 3 call logs
        switch (myBackupsModel.getFileType()) {
            // For the four known types Glide loads the matching icon into the same ImageView,
            // replacing what a recycled row showed.
            case StaticData.APK:
                Glide.with(mContext).load(R.drawable.ic_app_list).into(holder.ivBackup);
                break;
            case StaticData.SMS:
                Glide.with(mContext).load(R.drawable.ic_sms_list).into(holder.ivBackup);
                break;
            case StaticData.CONTACTS:
                Glide.with(mContext).load(R.drawable.ic_contact_list).into(holder.ivBackup);
                break;
            case StaticData.CALL_LOGS:
                Glide.with(mContext).load(R.drawable.ic_call_list).into(holder.ivBackup);
                break;
            default:
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_my_backup_file_list, viewGroup, false));
    }

    /**
     * update list
     */
    public void updateList(List<MyBackupsModel> myBackupModels) {
        // Stores the list object given, not a copy, and rebinds every row.
        lstMyBackupModels = myBackupModels;
        notifyDataSetChanged();
    }

    /**
     * remove file at position
     */
    public void removeFileAtPosition(int filePosition) {
        // Removes from the shared list, so the caller's list shrinks too; a position outside 0 to
        // size−1 throws IndexOutOfBoundsException. Rebinding all rows then renumbers the
        // positions.
        lstMyBackupModels.remove(filePosition);
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        AppCompatTextView tvContactFileName;
        CardView cdFileName;
        AppCompatImageView ivBackup;

        Holder(@NonNull View itemView) {
            super(itemView);
            cdFileName = itemView.findViewById(R.id.cdFileName);
            tvContactFileName = itemView.findViewById(R.id.tvContactFileName);
            ivBackup = itemView.findViewById(R.id.ivBackup);
        }

    }

    public interface Clickable {
        void viewClick(int position);
    }
}
