/*
 * Lists every contact in one vCard backup file and opens a detail screen for a tapped contact.
 * init titles the toolbar and sets up the list with an empty ContactListAdapter. It then reads the
 * file path from the "image_path" extra and starts GetContactsFromFile only when that path is
 * non-empty and names an existing file. The task shows a non-cancelable progress dialog, parses
 * all cards with ez-vcard into lstVCard on a worker thread, and hands a non-empty list to the
 * adapter on the main thread. myTask keeps the task so that onDestroy can cancel it and close its
 * dialog.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.adapter.ContactListAdapter;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ViewContactActivity extends BaseActivity implements Complete {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvContacts)
    CustomRecyclerView rvContacts;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    AppBarLayout toolbar;
    @BindView(R.id.rlMainContent)
    RelativeLayout rlMainContent;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    ContactListAdapter contactListAdapter;
    String filePath;
    /**
     * Replaced as a whole by the background task rather than filled in place, so the adapter
     * receives the list that the task produced.
     */
    List<VCard> lstVCard = new ArrayList<>();
    /**
     * Stays null when no task was started, which onDestroy checks before cancelling.
     */
    AsyncTask myTask;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_view_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        tvToolbarTitle.setText(R.string.contact_backup);
        // The list and its empty view are set up before the path checks, so they exist even when
        // nothing is loaded.
        initEmptyRecyclerView();

        filePath = getFilePathFromIntent();
        // A missing extra (null) and an empty string both stop loading here. The list then stays
        // empty and no dialog appears.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // A path to a file that does not exist also starts no task.
        if (file.exists()) {
            myTask = new GetContactsFromFile().execute(file);
        }
    }


    private String getFilePathFromIntent() {
        if (getIntent().hasExtra("image_path")) {
            return getIntent().getStringExtra("image_path");
        }
        return null;
    }

    private void initEmptyRecyclerView() {
        rvContacts.setHasFixedSize(true);
        rvContacts.setItemAnimator(new DefaultItemAnimator());
        // The anonymous subclass supplies the tap handling and can read filePath from the
        // activity.
        contactListAdapter = new ContactListAdapter(this) {
            @Override
            public void onClickOfItemView(VCard vcard, int position) {
                // Cards without telephone numbers do not open. The detail screen re-parses the
                // file and shows the first card whose formatted name matches this one ignoring
                // case, so of two cards named alike, or without a name, only the first is ever shown.
                if (vcard.getTelephoneNumbers().size() > 0) {
                    Intent intent = new Intent(ViewContactActivity.this, ViewContactDetailActivity.class);
                    // The detail screen reads these same two extras and loads nothing if either
                    // one is missing or empty.
                    intent.putExtra("image_path", filePath);
                    intent.putExtra("vcard_name", String.valueOf(vcard.getFormattedName()));
                    startActivity(intent);
                }
            }

        };
        rvContacts.setAdapter(contactListAdapter);
        rvContacts.setEmptyView(llEmptyViewMain);
        rvContacts.setEmptyData(getString(R.string.empty_contact_backups_msg), false);
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        // The back arrow runs the base back-press behaviour directly.
        ViewContactActivity.super.onBackPressed();
    }

    private class GetContactsFromFile extends AsyncTask<File, Void, Boolean> {
        ProgressDialog pd = new ProgressDialog(ViewContactActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading..");
            pd.show();
            // The user cannot close it; onPostExecute or onDestroy dismisses it.
            pd.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(File... files) {
            boolean doneStatus = false;
            // With no file argument, the task reports false and the adapter is not updated.
            if (files != null && files.length > 0) {
                // The result replaces lstVCard on the worker thread. onPostExecute reads it
                // afterwards on the main thread.
                lstVCard = readVcfFile(files[0].getAbsolutePath());
                // A null list (IOException while parsing) and a file with no cards both count as
                // failure.
                if (lstVCard != null && lstVCard.size() > 0) {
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

            // On failure the adapter keeps its empty list, but the dialog is still dismissed.
            if (result && rvContacts != null) {
                contactListAdapter.updateList(lstVCard);
            }

            pd.dismiss();
        }
    }

    /**
     * Returns every card that Ezvcard parses from the file, or null when reading throws
     * IOException. An empty list means the file held no cards.
     */
    public List<VCard> readVcfFile(String filePath) {
        List<VCard> vCardList = null;
        File file = new File(filePath);
        try {
            vCardList = Ezvcard.parse(file)
                    .all();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return vCardList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rectangle banner is requested only when the stored consent flag is true; the flag
        // defaults to false.
        if (AppPref.getInstance(ViewContactActivity.this).getValue("ADS_CONSENT_SET_KEY",
                false)) {
            AdUtils.displayRectangleBanner(rlAds, this);
        }
    }

    @Override
    protected void onDestroy() {
        // A load still running ends with the screen: its dialog closes now, and no later
        // onPostExecute dismisses it from a window that is gone.
        if (myTask != null && myTask.cancel(true)) {
            ((GetContactsFromFile) myTask).pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected Complete getCallBack() {
        return ViewContactActivity.this;
    }

    @Override
    public void onComplete() {
        // Requests the banner without the consent check that onResume applies.
        AdUtils.displayRectangleBanner(rlAds, this);
    }

}
