/*
 * Lists call-log entries in a RecyclerView, each row showing name, number, call-type icon,
 * formatted date and contact photo. updateList replaces the whole list and redraws.
 * onBindViewHolder maps each Calls record onto a row and forwards taps by position to the caller's
 * Clickable. Call types are compared with app string resources, so stored types must use those
 * same strings.
 */
package com.lorsaria.smartbackuprestore.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.Calls;
import com.lorsaria.smartbackuprestore.utils.TimeUtils;

import java.util.ArrayList;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallViewHolder> {

    private ArrayList<Calls> lstCallList = new ArrayList<>();
    private Context context;
    private Clickable clickable;

    public CallLogAdapter(Context context, Clickable clickable) {

        this.context = context;
        this.clickable = clickable;
    }

    @Override
    public CallViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_log_list, parent, false);
        return new CallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CallViewHolder holder, int i) {

        // Name, type, date and image must all be non-null strings, because each is dereferenced or
        // parsed without a check.
        Calls callLog = lstCallList.get(i);

        // Missing values are stored as the literal string "null"
        if (callLog.getName().equals("null")) {
            holder.tvName.setText(R.string.unknown_call_log);
        } else {
            holder.tvName.setText(callLog.getName());
        }

        holder.tvNumber.setText(callLog.getNumber());
        // Each type is matched against the current resource text; an unrecognised type falls
        // through to the incoming icon, the same as a received call.
        if (callLog.getType().equals(context.getString(R.string.missedCall))) {
            holder.ivType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.imgmissedcall));
        } else if (callLog.getType().equals(context.getString(R.string.dialledCall))) {
            holder.ivType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.imgoutgoing));
        } else if (callLog.getType().equals(context.getString(R.string.ReceivedCall))) {
            holder.ivType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.imgincoming));
        } else {
            holder.ivType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.imgincoming));
        }
        // The date string must hold a number that parses as a long; a non-numeric value throws
        // NumberFormatException and the row is not bound.
        holder.tvDate.setText(TimeUtils.getDateInDayFormat(Long.parseLong(callLog.getDate())));

        // The photo uses the same "null" marker. Any other value is parsed as a Uri and loaded by
        // Glide into the row's image view; otherwise a load still pending for the row's earlier
        // call is cleared before the placeholder is set.
        if (!(callLog.getImg()).equals("null")) {
            Glide.with(context)
                    .load(Uri.parse(callLog.getImg()))
                    .into(holder.ivContactImage);
        } else {
            Glide.with(context).clear(holder.ivContactImage);
            holder.ivContactImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_contact_icon));
        }

        // The position is read when the row is tapped, not captured at bind time, so it stays
        // correct after the list shifts.
        holder.itemView.setOnClickListener(view -> clickable.click(holder.getAdapterPosition()));
    }


    @Override
    public int getItemCount() {
        return lstCallList.size();
    }

    /**
     * The given list is kept as is and fully redrawn; no per-item change notifications are sent.
     */
    public void updateList(ArrayList<Calls> lstCallList) {
        this.lstCallList = lstCallList;
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of the tapped call row.
     */
    public interface Clickable {
        void click(int position);
    }


    /**
     * Holds the five row views, found once per inflated item, so each bind skips repeated lookups.
     */
    static class CallViewHolder extends RecyclerView.ViewHolder {

        ImageView ivContactImage;
        AppCompatTextView tvName;
        AppCompatTextView tvNumber;
        AppCompatTextView tvDate;
        ImageView ivType;

        CallViewHolder(View itemView) {
            super(itemView);
            ivContactImage = itemView.findViewById(R.id.ivContactImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivType = itemView.findViewById(R.id.ivType);
        }
    }
}
