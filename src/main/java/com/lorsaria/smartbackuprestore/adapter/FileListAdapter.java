/*
 * Shows a directory listing as rows of names with folder or file icons and forwards taps on
 * folders to OnDirectoryClick. The caller passes the whole listing to updateList; whatever entry
 * sits at index 0 is labelled with the parent-directory string instead of its own name, so it is
 * presented as the way up. Taps on plain files do nothing.
 */
package com.lorsaria.smartbackuprestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.smartbackuprestore.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileListViewHolder> {

    private Context context;
    private OnDirectoryClick onDirectoryClick;
    private List<File> lstFiles = new ArrayList<>();

    public FileListAdapter(Context context, OnDirectoryClick onDirectoryClick) {
        this.context = context;
        this.onDirectoryClick = onDirectoryClick;
    }

    @Override
    public FileListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_list, viewGroup, false);
        return new FileListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileListViewHolder holder, int position) {
        File file = lstFiles.get(position);
        // Null entries and paths that no longer exist on disk are skipped: their text, icon and
        // listener are not set in this bind.
        if (file != null && file.exists()) {
            // For example, a list whose first entry is /sdcard and second /sdcard/Docs shows the
            // indicator, then "Docs".
            if (position == 0) {
                holder.tvFileSystem.setText(R.string.parent_dir_indicator);
            } else {
                holder.tvFileSystem.setText(file.getName());
            }

            if (file.isDirectory()) {
                // The icon goes at the start of the text, sized to the drawable's own bounds.
                holder.tvFileSystem.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_folder), null, null, null);
            } else {
                holder.tvFileSystem.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_file), null, null, null);
            }

            holder.tvFileSystem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isDirectory is checked again at tap time, so a path that stopped being a
                    // directory since binding is ignored.
                    if (file.isDirectory())
                        onDirectoryClick.onDirectoryClicked(file, holder.getAdapterPosition());
                }
            });
        }
    }

    public interface OnDirectoryClick {
        /**
         * Receives the tapped directory and its position at tap time.
         */
        public void onDirectoryClicked(File directory, int position);
    }


    @Override
    public int getItemCount() {
        return lstFiles.size();
    }

    class FileListViewHolder extends RecyclerView.ViewHolder {


        AppCompatTextView tvFileSystem;

        FileListViewHolder(View itemView) {
            super(itemView);
            tvFileSystem = itemView.findViewById(R.id.tvFileSystem);
        }
    }


    public void updateList(List<File> lstFiles) {
        // Keeps the caller's list by reference and rebinds every row.
        this.lstFiles = lstFiles;
        notifyDataSetChanged();
    }
}
