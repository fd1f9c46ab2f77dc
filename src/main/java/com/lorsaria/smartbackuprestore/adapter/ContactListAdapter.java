/*
 * Shows parsed vCard contacts as rows with a photo, formatted name and first phone number, and
 * hands the tapped card to a subclass. Being abstract, it needs a subclass that implements
 * onClickOfItemView. Contacts arrive through updateList, which swaps the whole list and redraws;
 * images go through Glide, which loads them off the main thread.
 */
package com.lorsaria.smartbackuprestore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.utils.view.ContactUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import ezvcard.VCard;

import java.util.ArrayList;
import java.util.List;

public abstract class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactShortListViewHolder> {

    /**
     * Empty until updateList runs, so nothing is bound before the first list arrives.
     */
    private List<VCard> lstShortContactList = new ArrayList<>();
    private Context context;

    protected ContactListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ContactListAdapter.ContactShortListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_short_contact_list, viewGroup, false);
        return new ContactListAdapter.ContactShortListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactListAdapter.ContactShortListViewHolder holder, int position) {


        VCard vCard = lstShortContactList.get(position);

        // Only the first photo is used. Without one, or with only its URL in the card, the bundled
        // placeholder is loaded, so a recycled row never keeps the previous contact's picture.
        if (vCard.getPhotos() != null && vCard.getPhotos().size() > 0 && vCard.getPhotos().get(0).getData() != null) {
            // The photo bytes are decoded to a Bitmap and turned back into bytes by ContactUtils
            // before Glide loads them; decodeByteArray returns null when the bytes are not a
            // decodable image.
            Bitmap bmp = BitmapFactory.decodeByteArray(vCard.getPhotos().get(0).getData(), 0, vCard.getPhotos().get(0).getData().length);
            Glide.with(context)
                    .load(ContactUtils.bitmapToByte(bmp))
                    .into(holder.ivContact);
        } else {
            Glide.with(context)
                    .load(R.drawable.img_contact_icon)
                    .into(holder.ivContact);
        }

        // A card without a formatted name shows an empty name instead of the text a recycled row
        // last held.
        holder.tvContactName.setText(vCard.getFormattedName() != null ? vCard.getFormattedName().getValue() : "");

        // Any exception while reading the number is logged and skipped, so the row still gets its
        // click listener below.
        try {
            if (vCard.getTelephoneNumbers() != null && vCard.getTelephoneNumbers().size() > 0) {
                holder.tvContactNumber.setText(vCard.getTelephoneNumbers().get(0).getText());
            } else {
                holder.tvContactNumber.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The card passed on is the one bound here, while the position is read at tap time.
        holder.itemView.setOnClickListener(view -> onClickOfItemView(vCard, holder.getAdapterPosition()));

    }

    /**
     * Subclasses receive the tapped card and its current adapter position.
     */
    public abstract void onClickOfItemView(VCard selectedVcard, int position);

    @Override
    public int getItemCount() {
        return lstShortContactList.size();
    }


    /**
     * Stores the given list itself, not a copy, then rebinds all rows.
     */
    public void updateList(List<VCard> lstVCard) {
        lstShortContactList = lstVCard;
        notifyDataSetChanged();
    }

    class ContactShortListViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ivContact;
        AppCompatTextView tvContactName;
        AppCompatTextView tvContactNumber;
        LinearLayout llContactNameNumber;

        ContactShortListViewHolder(@NonNull View itemView) {
            super(itemView);
            ivContact = itemView.findViewById(R.id.ivContact);

            tvContactName = itemView.findViewById(R.id.tvContactName);
            tvContactNumber = itemView.findViewById(R.id.tvContactNumber);
            llContactNameNumber = itemView.findViewById(R.id.llContactNameNumber);

        }
    }
}
