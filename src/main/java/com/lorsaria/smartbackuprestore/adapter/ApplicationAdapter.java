/*
 * Shows installed-app records in a RecyclerView, one row each with name, size, version, icon and a
 * marker for apps that already have an apk backup. updateData swaps in the app list and the backup
 * file list together, then redraws. onBindViewHolder reads both lists, so the file list must
 * describe the same backups the rows refer to. Row taps are forwarded by position to the Clickable
 * the caller supplies.
 */
package com.lorsaria.smartbackuprestore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.AppListModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class ApplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> lstApplication = new ArrayList<>();
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros, so a size of 3.0 shows as "3 MB"
     * and 12.5 as "12.5 MB".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private Activity mContext;
    private List<File> files = new ArrayList<>();
    private Clickable clickable;
    private ArrayList<Object> temp = new ArrayList<>();

    public ApplicationAdapter(Activity mContext, Clickable clickable) {
        this.mContext = mContext;
        this.clickable = clickable;
    }


    /**
     * Both lists are stored as given rather than copied, so changes the caller makes to them show
     * up on the next bind.
     */
    public void updateData(List<Object> lstApplication, List<File> files) {
        this.lstApplication = lstApplication;
        this.files = files;

        for (int pos = 0; pos < this.lstApplication.size(); pos++) {
            temp.add(null);
        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return lstApplication.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        // Every element must be an AppListModel; the list is typed as Object, so any other type
        // fails here with ClassCastException.
        AppListModel model = (AppListModel) lstApplication.get(position);

        appViewHolder.tvAppName.setText(model.getAppName());

        // A formatting failure is only logged, leaving the size view with whatever text it had
        // before.
        try {
            appViewHolder.tvAppSize.setText(decimalFormat.format(model.getAppSize()).concat(" MB"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A blank version clears the view, so a recycled row does not keep its earlier text.
        if (!StringUtil.isBlank(model.getAppVersion())) {
            appViewHolder.tvAppVersion.setText(mContext.getString(R.string.version_title).concat(model.getAppVersion()));
        } else {
            appViewHolder.tvAppVersion.setText("");
        }

        appViewHolder.ivAppIcon.setImageDrawable(model.getAppIcon());

        // getAdapterPosition is read at tap time, so the index follows rows that have moved since
        // binding; it is -1 (NO_POSITION) if the row is no longer bound.
        appViewHolder.rlMain.setOnClickListener(view ->
                clickable.rlClick(appViewHolder.getAdapterPosition()));

        // Show the backup marker when an apk for this app already exists among the backup files
        boolean isInList = false;
        for (File file : files) {
            // Names are compared exactly and case-sensitively: for an app named "Notes", only
            // "Notes.apk" or "Notes_backup_base.apk" sets the marker.
            if ((model.getAppName() + ".apk").equals(file.getName()) || (model.getAppName().concat("_backup_base").concat(".apk")).equals(file.getName())) {
                isInList = true;
                break;
            }

        }
        if (isInList) {
            appViewHolder.ivAppBackup.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not
            // a backup exists.
            appViewHolder.ivAppBackup.setVisibility(View.INVISIBLE);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_list, parent, false));
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface Clickable {
        void rlClick(int position);
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMain;
        AppCompatTextView tvAppName, tvAppVersion, tvAppSize;
        ImageView ivAppBackup, ivAppIcon;

        AppViewHolder(@NonNull View itemView) {
            super(itemView);
            rlMain = itemView.findViewById(R.id.rlMain);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            tvAppVersion = itemView.findViewById(R.id.tvAppVersion);
            tvAppSize = itemView.findViewById(R.id.tvAppSize);
            ivAppBackup = itemView.findViewById(R.id.ivAppBackup);
            ivAppIcon = itemView.findViewById(R.id.ivAppIcon);
        }
    }
}
