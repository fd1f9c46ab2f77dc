/*
 * Lists APK files as rows showing the label, icon, version and size read out of each archive. A
 * caller hands in the files through updateData, each bind parses its file through PackageManager,
 * and a tap reports the row's current position to the Clickable passed at construction. No parsed
 * data is kept between binds, so every bind parses that archive again.
 */
package com.lorsaria.smartbackuprestore.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.smartbackuprestore.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AppBackupAdapter extends RecyclerView.Adapter<AppBackupAdapter.Holder> {

    private Clickable clickable;
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 until the first updateData call.
     */
    private List<File> lstApplication = new ArrayList<>();

    /**
     * Shows at most two decimal places and drops trailing zeros, so 2.0 prints as "2" and 1.4305
     * as "1.43".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public AppBackupAdapter(Context context, Clickable clickable) {
        this.mContext = context;
        this.clickable = clickable;
    }

    /**
     * Keeps the caller's list object rather than a copy, then rebinds every row; later edits to
     * that list show only after another notify.
     */
    public void updateData(List<File> lstApplication) {
        this.lstApplication = lstApplication;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lstApplication.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {

        // getPackageArchiveInfo returns null when the file can't be parsed as a package, and then
        // the row keeps the empty defaults set below.
        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(lstApplication.get(position).getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        String appName = "";
        Drawable iconDrawable = null;
        String appVersion = "";
        Double fileSizeInMb = null;
        if (packageInfo != null) {
            final ApplicationInfo appInfo = packageInfo.applicationInfo;
            // A package read from an archive has no install path, so both source paths are pointed
            // at the file; loadLabel and loadIcon can then read the label and icon resources from
            // the archive itself.
            appInfo.sourceDir = lstApplication.get(position).getAbsolutePath();
            appInfo.publicSourceDir = lstApplication.get(position).getAbsolutePath();

            appName = appInfo.loadLabel(mContext.getPackageManager()).toString();
            iconDrawable = appInfo.loadIcon(mContext.getPackageManager());
            appVersion = packageInfo.versionName;
            // Bytes divided by 1024 × 1024: a 1,500,000-byte file gives about 1.4305, shown as
            // "1.43 MB".
            fileSizeInMb = lstApplication.get(position).length() / 1048576.0;
        }


        holder.tvAppName.setText(appName);

        // If the archive was unreadable, fileSizeInMb is still null and format throws. That is
        // caught here, and the size text is cleared for this row.
        try {
            holder.tvAppSize.setText(decimalFormat.format(fileSizeInMb).concat(" MB"));

        } catch (Exception exception) {
            exception.printStackTrace();
            holder.tvAppSize.setText("");
        }

        // TextUtils.isEmpty also treats a null versionName as empty; INVISIBLE rather than GONE
        // keeps the view's space so the other texts stay in place.
        if (!TextUtils.isEmpty(appVersion)) {
            holder.tvAppVersion.setVisibility(View.VISIBLE);
            holder.tvAppVersion.setText(mContext.getString(R.string.version_title).concat(appVersion));
        } else {
            holder.tvAppVersion.setVisibility(View.INVISIBLE);
        }


        holder.ivAppIcon.setImageDrawable(iconDrawable);


        // The position is read when tapped, not when bound, so it follows inserts or removals made
        // since.
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickable.viewClick(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_app_list, viewGroup, false));
    }

    class Holder extends RecyclerView.ViewHolder {
        AppCompatTextView tvAppName;
        AppCompatTextView tvAppVersion;
        AppCompatTextView tvAppSize;
        ImageView ivAppBackup;
        ImageView ivAppIcon;
        RelativeLayout rlMain;

        Holder(@NonNull View itemView) {
            super(itemView);
            rlMain = itemView.findViewById(R.id.rlMain);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            tvAppVersion = itemView.findViewById(R.id.tvAppVersion);
            tvAppSize = itemView.findViewById(R.id.tvAppSize);
            ivAppBackup = itemView.findViewById(R.id.ivAppBackup);
            ivAppIcon = itemView.findViewById(R.id.ivAppIcon);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface Clickable {
        void viewClick(int position);
    }
}
