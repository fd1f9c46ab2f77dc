/*
 * Shows the details of one contact from a vCard backup file. init requires both the file path
 * ("image_path") and the contact name ("vcard_name") extras, treating empty values as absent, and
 * starts GetContactsFromFile only when the file exists. The task re-parses the whole file on a
 * worker thread and keeps the first card whose name matches. On the main thread,
 * displayDataFromVCardObject then fills in the photo, name, phone number, emails, addresses and
 * note, hiding sections that have nothing to show. Email and address rows are inflated one per
 * value into their containers.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.view.ContactUtils;
import com.google.android.material.appbar.AppBarLayout;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.Telephone;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ViewContactDetailActivity extends BaseActivity implements Complete {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    AppBarLayout toolbar;
    @BindView(R.id.ivContactImage)
    ImageView ivContactImage;
    @BindView(R.id.tvAddressTitle)
    AppCompatTextView tvAddressTitle;
    @BindView(R.id.tvEmailTitle)
    AppCompatTextView tvEmailTitle;
    @BindView(R.id.tvContactNumber)
    AppCompatTextView tvContactNumber;
    @BindView(R.id.rlAddEditContactMainContentView)
    LinearLayout rlAddEditContactMainContentView;
    @BindView(R.id.llEmails)
    LinearLayout llEmails;
    @BindView(R.id.llAddresses)
    LinearLayout llAddresses;
    @BindView(R.id.tvNoteTitle)
    AppCompatTextView tvNoteTitle;
    @BindView(R.id.tvNoteDetail)
    AppCompatTextView tvNoteDetail;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Written by doInBackground on the worker thread and read in onPostExecute on the main thread.
     */
    VCard vCard;
    String filePath;
    AsyncTask myTask;
    @BindView(R.id.tvContactName)
    AppCompatTextView tvContactName;
    @BindView(R.id.rlEmail)
    LinearLayout rlEmail;
    @BindView(R.id.rlAddress)
    LinearLayout rlAddress;
    @BindView(R.id.rlNote)
    LinearLayout rlNote;
    /**
     * Must be set before the task starts, because readVcfFile compares every card against it.
     */
    private String vCardName = "";

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_view_contact_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        tvToolbarTitle.setText(getString(R.string.contact_detail));
        filePath = getFilePathFromIntent();
        // Without a path, or without a name below, no task starts and the screen keeps only its
        // title and layout defaults.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        vCardName = getContactNameAsInVCardFileFromIntent();
        if (TextUtils.isEmpty(vCardName)) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            // Started last, after vCardName is assigned, because the worker thread reads that
            // field.
            myTask = new GetContactsFromFile().execute(file);
        }
    }

    private String getFilePathFromIntent() {
        if (getIntent().hasExtra("image_path")) {
            return getIntent().getStringExtra("image_path");
        }
        return null;
    }

    private String getContactNameAsInVCardFileFromIntent() {
        if (getIntent().hasExtra("vcard_name")) {
            return getIntent().getStringExtra("vcard_name");
        }
        return null;
    }

    private void displayDataFromVCardObject(VCard vcard) {
        // The checks run in order, so get(0) is reached only on a non-empty list and decoding
        // happens only when the photo carries inline bytes.
        if (vcard.getPhotos() != null && vcard.getPhotos().size() > 0 && vcard.getPhotos().get(0).getData() != null) {
            // Only the first photo is used, when its bytes are in the card. Its bytes are decoded to a Bitmap and converted back
            // to bytes by ContactUtils.bitmapToByte before Glide loads them.
            Bitmap bitmap = BitmapFactory.decodeByteArray(vcard.getPhotos().get(0).getData(), 0, (vcard.getPhotos().get(0).getData()).length);
            Glide.with(this).load(ContactUtils.bitmapToByte(bitmap)).into(ivContactImage);
        } else {
            // Fallback icon for a card with no usable photo.
            Glide.with(this).load(R.drawable.img_contact_icon).into(ivContactImage);
        }
        // An empty name is shown when the card has no formatted name.
        tvContactName.setText(vcard.getFormattedName() != null ? vcard.getFormattedName().getValue() : "");
        // displayNumber overwrites a single text view, so with numbers A then B only B stays
        // shown. With no numbers, the layout's default text remains.
        for (Telephone telephone : vcard.getTelephoneNumbers()) {
            displayNumber(telephone);
        }
        List<Email> emails = vcard.getEmails();
        if (emails != null) {
            if (emails.size() > 0) {
                // A single email shows the section only when its value is not blank; for example,
                // "  " trims to length 0 and hides it. Two or more emails always show it, and a
                // row is added for each email in every case.
                if (emails.size() == 1) {
                    if (!TextUtils.isEmpty(emails.get(0).getValue()) && emails.get(0).getValue().trim().length() >= 1) {
                        rlEmail.setVisibility(View.VISIBLE);
                    } else {
                        rlEmail.setVisibility(View.GONE);
                    }

                } else {
                    rlEmail.setVisibility(View.VISIBLE);
                }

                // One inflated row per email, in the card's order.
                for (Email email : emails) {
                    addEmailView(email);
                }
            } else {
                rlEmail.setVisibility(View.GONE);
            }
        } else {
            rlEmail.setVisibility(View.GONE);
        }
        List<Address> addresses = vcard.getAddresses();
        if (addresses != null) {
            if (addresses.size() > 0) {
                // addAddressView skips addresses with an empty street-address string. The section
                // stays visible even if all of them are skipped.
                for (Address address : addresses) {
                    addAddressView(address);
                }
            } else {
                rlAddress.setVisibility(View.GONE);
            }
        } else {
            rlEmail.setVisibility(View.GONE);
        }
        // Only the first note is displayed. A note that is empty or only whitespace hides the note
        // section.
        if (vcard.getNotes() != null) {
            if (vcard.getNotes().size() > 0) {
                if (vcard.getNotes().get(0).getValue().trim().length() < 1) {
                    rlNote.setVisibility(View.GONE);
                } else {
                    tvNoteDetail.setText(vcard.getNotes().get(0).getValue());
                }
            } else {
                rlNote.setVisibility(View.GONE);
            }
        } else {
            rlNote.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the first card whose formatted name equals vCardName ignoring case, or null if none
     * matches or reading throws. The name is compared in its String.valueOf() form, the same form
     * ViewContactActivity puts in the extra, which is "null" for a card without one.
     */
    public VCard readVcfFile(String filePath) {
        File file = new File(filePath);
        try {

            List<VCard> vCardList = Ezvcard.parse(file)
                    .all();
            VCard vCard;
            // The loop stops at the first match, so later cards with the same name are never
            // returned.
            for (int i = 0; i < vCardList.size(); i++) {
                vCard = vCardList.get(i);
                if (String.valueOf(vCard.getFormattedName()).equalsIgnoreCase(vCardName)) {
                    return vCard;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void displayNumber(Telephone vCardPhone) {
        // Shows the number's text form as stored in the card.
        tvContactNumber.setText(vCardPhone.getText());
    }

    protected void addEmailView(Email vCardEmail) {
        // Inflated without a parent, so the item's own root layout attributes are dropped and the
        // container applies its default layout params.
        View viewDynamicField = LayoutInflater.from(this).inflate(R.layout.item_added_email_view, null, false);
        llEmails.addView(viewDynamicField);
        AppCompatTextView tvAddedEmail = viewDynamicField.findViewById(R.id.tvAddedEmail);
        tvAddedEmail.setText(vCardEmail.getValue());
        // Each added email requests focus in turn, so after the loop the last one holds the latest
        // request.
        tvAddedEmail.requestFocus();
    }

    protected void addAddressView(Address vCardAddress) {
        // Only the street lines are shown; other address parts, such as the city, are not
        // displayed.
        String addressValue = vCardAddress.getStreetAddressFull();
        if (TextUtils.isEmpty(addressValue)) {
            return;
        }
        View viewDynamicField = LayoutInflater.from(this).inflate(R.layout.item_added_address, null, false);
        llAddresses.addView(viewDynamicField);
        AppCompatTextView tvAddedAddress = viewDynamicField.findViewById(R.id.tvAddedAddress);
        tvAddedAddress.setText(addressValue);
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        // The back arrow behaves like the system back key.
        onBackPressed();
    }

    private class GetContactsFromFile extends AsyncTask<File, Void, Boolean> {
        /**
         * Unlike the list screen, no progress dialog is shown while this screen loads.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(File... files) {
            boolean doneStatus = false;
            if (files != null && files.length > 0) {
                vCard = readVcfFile(files[0].getAbsolutePath());
                // False when no card matched or the file could not be read.
                if (vCard != null) {
                    doneStatus = true;
                } else {
                    doneStatus = false;
                }
            }
            return doneStatus;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // On failure nothing is filled in, so the views keep their layout defaults.
            if (result && ivContactImage != null) {
                displayDataFromVCardObject(vCard);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consent defaults to false, so the banner is requested only after the flag has been
        // stored as true.
        if (AppPref.getInstance(ViewContactDetailActivity.this).getValue("ADS_CONSENT_SET_KEY",
                false)) {
            AdUtils.displayRectangleBanner(rlAds, this);
        }
    }

    @Override
    protected Complete getCallBack() {
        return ViewContactDetailActivity.this;
    }

    @Override
    public void onComplete() {
        // Requests the banner without checking consent, unlike onResume.
        AdUtils.displayRectangleBanner(rlAds, this);
    }
}
