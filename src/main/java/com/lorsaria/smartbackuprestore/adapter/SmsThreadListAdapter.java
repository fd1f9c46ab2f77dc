/*
 * Shows SMS threads as rows of address, date and message body and hands the tapped thread to a
 * subclass. The class is abstract, so a concrete subclass must supply onClickOfItemView. Threads
 * arrive through updateList, which swaps the whole list and redraws every row; before that call
 * the list is empty and no rows show.
 */
package com.lorsaria.smartbackuprestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.SmsThreadModel;
import com.lorsaria.smartbackuprestore.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SmsThreadListAdapter extends RecyclerView.Adapter<SmsThreadListAdapter.SmsThreadListViewHolder> {

    private List<SmsThreadModel> lstSmsThreadList = new ArrayList<>();
    private Context context;

    protected SmsThreadListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SmsThreadListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_view_sms, viewGroup, false);
        return new SmsThreadListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmsThreadListViewHolder holder, int position) {


        SmsThreadModel smsThreadModel = lstSmsThreadList.get(position);

        holder.tvSmsTitle.setText(smsThreadModel.getAddress());
        holder.tvSmsDateTime.setText(TimeUtils.getDateIn24HrsFormatInUTC(smsThreadModel.getDate()));
        holder.tvSmsContent.setText(smsThreadModel.getBody());

        // Passes the model bound here together with the position read at tap time, so rows that
        // shifted report their current index.
        holder.itemView.setOnClickListener(view -> onClickOfItemView(smsThreadModel, holder.getAdapterPosition()));

    }

    /**
     * Subclasses get the tapped thread model and its current adapter position.
     */
    public abstract void onClickOfItemView(SmsThreadModel smsThreadModel, int position);

    @Override
    public int getItemCount() {
        return lstSmsThreadList.size();
    }


    public void updateList(List<SmsThreadModel> threadLists) {
        // Keeps the given list object, not a copy, so later edits by the caller show only after
        // another notify.
        lstSmsThreadList = threadLists;
        notifyDataSetChanged();
    }

    class SmsThreadListViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvSmsTitle;
        AppCompatTextView tvSmsDateTime;
        AppCompatTextView tvSmsContent;

        SmsThreadListViewHolder(@NonNull View itemView) {
            super(itemView);

            tvSmsTitle = itemView.findViewById(R.id.tvSmsTitle);
            tvSmsDateTime = itemView.findViewById(R.id.tvSmsDateTime);
            tvSmsContent = itemView.findViewById(R.id.tvSmsContent);
        }
    }


}
