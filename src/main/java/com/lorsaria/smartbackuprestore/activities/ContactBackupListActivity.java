/*
 * Lists contact backup files found under the app's backup folder and acts on a tapped file
 * according to the "request" extra: 1 restores it, 2 deletes it, 3 shares it and 4 opens it for
 * viewing. A listing AsyncTask fills lstContactFile, which the adapter shows, and viewClick uses
 * each adapter position as an index into that same list. Delete-all and restore also run on
 * AsyncTasks behind a non-cancelable progress dialog, and both finish the screen when they are
 * done. A restore parses the file with ez-vcard and skips any card with a number already in the
 * contacts. Every other card is written as a new raw contact plus its data rows in a single
 * applyBatch call. myTask holds the running restore task so the background loop can check it for
 * cancellation.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.adapter.ContactBackupFileAdapter;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.view.ContactUtils;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.Photo;
import ezvcard.property.Telephone;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactBackupListActivity extends BaseActivity implements ContactBackupFileAdapter.Clickable, Complete {

    @BindView(R.id.rvContactFile)
    CustomRecyclerView rvContactFile;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivDeleteAll)
    ImageView ivDeleteAll;
    @BindView(R.id.toolbar)
    AppBarLayout toolbar;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    AppPref appPref;
    ContactBackupFileAdapter contactBackupFileAdapter;
    /**
     * Starts empty and is replaced by the listing task; the delete paths then shrink it in place,
     * so it always mirrors what the adapter shows.
     */
    List<File> lstContactFile = new ArrayList<>();
    /**
     * Set before the restore task starts and cleared in its onPostExecute; readVcfFile
     * dereferences it, so it may only run while a restore task is stored here.
     */
    AsyncTask myTask;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_contact_backup_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        appPref = AppPref.getInstance(this);
        // A missing extra falls back to 1 (restore); a value outside 1 to 4 leaves the title unset
        // and ivDeleteAll in its layout state. viewClick reads the same extra again to choose its
        // action.
        int request = getIntent().getIntExtra("request", 1);
        switch (request) {
            case 1:
                tvToolbarTitle.setText(R.string.restore_backup);
                ivDeleteAll.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvToolbarTitle.setText(R.string.delete_backup);
                ivDeleteAll.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvToolbarTitle.setText(R.string.share_backup);
                ivDeleteAll.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tvToolbarTitle.setText(R.string.view_backup);
                ivDeleteAll.setVisibility(View.INVISIBLE);
                break;

        }
        // The adapter must exist before the listing task's onPostExecute calls updateList on it.
        initEmptyRecyclerView();
        new GetContactBackupListInRv().execute();
    }

    private void initEmptyRecyclerView() {
        contactBackupFileAdapter = new ContactBackupFileAdapter(this, this);
        rvContactFile.setItemAnimator(new DefaultItemAnimator());
        rvContactFile.setAdapter(contactBackupFileAdapter);
        rvContactFile.setEmptyView(llEmptyViewMain);
        rvContactFile.setEmptyData(getString(R.string.empty_contact_backup_list_msg), false);
    }

    private class GetContactBackupListInRv extends AsyncTask<Void, Void, Void> {

        ProgressDialog pd = new ProgressDialog(ContactBackupListActivity.this);

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread and only assigns the field; the adapter is fed later on the
            // main thread in onPostExecute.
            lstContactFile = getListFiles(new File(appPref.getBackupPath(), FileUtils.FOLDER_CONTACT));
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (lstContactFile != null) {
                // unbind in the binding class nulls rvContactFile, so this skips the update if the
                // views were released while the list was loading.
                if (rvContactFile != null) {
                    contactBackupFileAdapter.updateList(lstContactFile);
                    // Hides delete-all when nothing was found, so in delete mode the icon shows
                    // only when there are files.
                    if (lstContactFile.size() <= 0) {
                        ivDeleteAll.setVisibility(View.INVISIBLE);
                    }
                }
            }
            pd.dismiss();
        }
    }

    /**
     * Walks the folder depth-first and flattens files from subfolders into one list, creating the
     * folder first if it is absent. A name must start with "CONTACT_" (case-sensitive) and end in
     * ".vcf" or ".csv": "CONTACT_a.vcf" is kept, while "contact_a.vcf" and "CONTACT_a.txt" are
     * not. The order follows listFiles, which the platform does not define.
     */
    public List<File> getListFiles(File parentDir) {
        File inFiles[] = null;
        ArrayList<File> inFile = new ArrayList<File>();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        inFiles = parentDir.listFiles();
        // null when the folder cannot be made or read: nothing is listed.
        if (inFiles == null) {
            return inFile;
        }

        for (File file : inFiles) {
            if (file.isDirectory()) {
                inFile.addAll(getListFiles(file));
            } else {
                if ((file.getName().startsWith("CONTACT_") && file.getName().endsWith(".vcf"))
                        || ((file.getName().startsWith("CONTACT_") && file.getName().endsWith(".csv")))) {
                    inFile.add(file);
                }
            }
        }
        return inFile;
    }

    /**
     * position is the adapter position and is used as an index into lstContactFile, so the list
     * and adapter order must stay the same.
     */
    @Override
    public void viewClick(int position) {
        int request = getIntent().getIntExtra("request", 1);
        switch (request) {
            case 1:
                // The confirm callback only starts the restore task; its success or failure is
                // shown later by RestoreContactsInBG, and this catch only covers failures while
                // starting it.
                PopUtils.showRestoreDialog(ContactBackupListActivity.this, getString(R.string.restoreBackup),
                        getString(R.string.RestoreBackupText),
                        view -> {
                            try {
                                restoreContacts(lstContactFile.get(position).getAbsolutePath());
                            } catch (Exception e) {
                                showToastForLongTime(getString(R.string.please_select_csv), true);
                            }
                        }
                        , R.drawable.img_restore);
                break;
            case 2:
                PopUtils.showDeleteDialog(ContactBackupListActivity.this,
                        getString(R.string.DeleteBackup),
                        getString(R.string.delete_backup_title), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    // On a failed delete nothing changes and no message is shown;
                                    // the catch handles exceptions only.
                                    File file = new File(lstContactFile.get(position).getAbsolutePath());
                                    if (file.delete()) {
                                        // The media scan Uri is read from the list before the
                                        // removal below, because remove shifts every later entry
                                        // down one index.
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(new File(lstContactFile.get(position).getAbsolutePath()))));
                                        // position is an int, so this removes by index, not by object.
                                        lstContactFile.remove(position);
                                        contactBackupFileAdapter.notifyDataSetChanged();
                                        if (lstContactFile.size() <= 0) {
                                            ivDeleteAll.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                } catch (Exception e) {
                                    showToastForLongTime(getString(R.string.delete_backup_file_error_msg), true);

                                }
                            }
                        });
                break;
            case 3:
                // Only .vcf files are shared, so tapping a .csv file does nothing here.
                File file = new File(lstContactFile.get(position).getAbsolutePath());
                if (file.getAbsolutePath().endsWith(".vcf")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    if (file.getAbsolutePath().endsWith(".vcf")) {
                        shareIntent.setType("text/x-vcard");
                    } else {
                        shareIntent.setType("*/*");
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On API 21 and up the file goes out through a FileProvider whose
                        // authority is the package name plus ".provider", which must match a
                        // provider the app declares; older versions send a plain file Uri.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file));
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                    // The text extra holds the share message followed by a store page address
                    // built from this app's package name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text) + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                }
                break;
            case 4:
                // Passes the backup path under the key "image_path"; if the file no longer exists
                // the tap does nothing.
                File vcfFile = new File(lstContactFile.get(position).getAbsolutePath());
                if (vcfFile.exists()) {
                    Intent mIntent = new Intent(this, ViewContactActivity.class);
                    mIntent.putExtra("image_path", vcfFile.getAbsolutePath());
                    startActivity(mIntent);
                }
                break;
        }
    }

    /**
     * The binding class wires both icons to this method through its click listeners.
     */
    @OnClick({R.id.ivBack, R.id.ivDeleteAll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDeleteAll:
                showDeleteAllBackupDialog();
                break;
        }
    }

    private void showDeleteAllBackupDialog() {
        // The confirm dialog is only offered when there is at least one file to delete.
        if (lstContactFile.size() > 0) {
            PopUtils.showDeleteDialog(ContactBackupListActivity.this,
                getString(R.string.DeleteBackup),
                    getString(R.string.delete_all_backup_msg),
                    view -> new DeleteAllBackupFile().execute());
        } else {
            showToastForLongTime(getString(R.string.no_files_to_delete), true);
        }
    }

    /**
     * Deletes the files front to back and stops at the first one that is not deleted or throws.
     * It finishes the screen afterwards whatever the outcome.
     */
    private class DeleteAllBackupFile extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog pd = new ProgressDialog(ContactBackupListActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Stays true only if the loop empties the list.
            boolean isFileDeleted = true;
            try {
                while (lstContactFile.size() > 0) {
                    try {
                        // Always works on index 0 and removes it only after a successful delete,
                        // so the loop ends either when the list is empty or at the first failure.
                        // For example, with three files where the second fails, the first is
                        // removed, two stay in the list and the result is false.
                        if (lstContactFile.get(0).delete()) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(lstContactFile.get(0))));
                            lstContactFile.remove(0);
                        } else {
                            isFileDeleted = false;
                            break;
                        }
                    } catch (Exception exception) {
                        isFileDeleted = false;
                        break;
                    }
                }
                return isFileDeleted;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            pd.dismiss();
            if (rvContactFile != null) {
                // The adapter gets whatever files are left after a partial failure, just before
                // the screen closes.
                if (!aBoolean) {
                    showToastForLongTime(getString(R.string.delete_backup_file_error_msg), true);
                }
                contactBackupFileAdapter.updateList(lstContactFile);
                contactBackupFileAdapter.notifyDataSetChanged();
            }
            ContactBackupListActivity.this.finish();
        }
    }


    private void restoreContacts(String path) throws IOException {
        RestoreContactsInBG task = new RestoreContactsInBG();
        // Stored before execute so the isCancelled checks in doInBackground and readVcfFile have a
        // task to read.
        myTask = task;
        task.execute(path);
    }

    private class RestoreContactsInBG extends AsyncTask<String, Void, Boolean> {

        ProgressDialog pd = new ProgressDialog(ContactBackupListActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading..");
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            boolean isSuccess = false;
            // Nothing has been inserted at this point, so a cancelled task returns before parsing
            // the file.
            if (myTask.isCancelled()) {
                return false;
            }
            // Only .vcf files are parsed; any other extension, such as .csv, yields false and the
            // restore error message.
            if (paths[0].endsWith(".vcf")) {
                isSuccess = readVcfFile(paths[0]);
            } else {
                showToastForLongTime(getString(R.string.error_reading_backup_file), true);
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // myTask is cleared on both paths, so a later restore starts with a fresh task.
            if (myTask.isCancelled()) {
                myTask = null;
                return;
            }
            pd.dismiss();
            if (isSuccess) {
                showToastForLongTime(getString(R.string.contact_restore_success_msg), true);
            } else {
                showToastForLongTime(getString(R.string.error_msg_while_contact_restore), true);
            }
            myTask = null;
            // The screen closes after every restore that was not cancelled, whether it succeeded
            // or failed.
            finish();
        }
    }

    /**
     * Returns false on an IOException or a cancellation; cards inserted before a cancellation stay
     * in the contacts. The id returned by insertNewContact is not checked, so isSuccess reflects
     * only parsing and cancellation.
     */
    public boolean readVcfFile(String filePath) {
        boolean isSuccess = true;
        File file = new File(filePath);
        try {
            List<VCard> vCards = Ezvcard.parse(file).all();

            for (VCard vCard : vCards) {
                if (myTask.isCancelled()) {
                    isSuccess = false;
                    break;
                }
                // skip cards whose number is already in the contacts
                boolean isNewContact = true;
                // One matching number is enough to skip a card: a card with numbers A and B is not
                // inserted if B is already saved.
                for (Telephone num : vCard.getTelephoneNumbers()) {
                    if (ContactUtils.contactNumberExists(ContactBackupListActivity.this, num.getText())) {
                        isNewContact = false;
                        break;
                    }
                }
                // A card with no phone numbers keeps isNewContact true, so it is inserted on every
                // restore.
                if (isNewContact) {
                    insertNewContact(vCard);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Operation 0 inserts a raw contact with no account, and every data row uses a back reference
     * to index 0, so the raw contact must stay first in the list. Returns the new raw contact id
     * from the last segment of the first result's Uri, for example 42 from ".../raw_contacts/42".
     * Returns -1 when applyBatch throws a RemoteException or OperationApplicationException.
     */
    public int insertNewContact(VCard vCard) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        //raw contact without an account
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        //Photo
        if (vCard.getPhotos() != null) {
            for (Photo photo : vCard.getPhotos()) {
                ContentValues values = new ContentValues();
                // DATA15 is the column where the Photo kind keeps its image bytes.
                values.put(ContactsContract.Data.DATA15, (photo.getData())); //Sets the image
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                // Passing -1 makes createInsertForContact use the back reference to operation 0
                // instead of a literal id.
                operations.add(createInsertForContact(-1, values).build());
            }
        }
        //Full name
        if (vCard.getFormattedName() != null) {
            // A name row is added only when the card has a formatted name, so a card without one
            // becomes a contact with no display name.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, vCard.getFormattedName().getValue())
                    .build());
        }
        //phone number (s)
        for (Telephone tel : vCard.getTelephoneNumbers()) {
            // Every number is saved as TYPE_HOME, whatever type the card gives it.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, tel.getText())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                    .build());
        }
        //e-mail (s)
        List<Email> emails = vCard.getEmails();
        if (emails != null) {
            for (Email email : emails) {
                // Every email is saved as TYPE_WORK.
                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.DATA, email.getValue())
                        .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                        .build());
            }
        }
        //Address (s)
        List<Address> addresses = vCard.getAddresses();
        if (addresses != null) {
            for (Address address : addresses) {
                // Address parts the card lacks are passed on as null values, and each address is
                // saved as TYPE_HOME.
                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                        //Street
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address.getStreetAddress())
                        //City
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, address.getLocality())
                        //Region
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, address.getRegion())
                        //Country
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, address.getCountry())
                        //Postcode
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, address.getPostalCode())

                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
                        .build());
            }
        }
        try {
            ContentProviderResult[] results = getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            // results[0] belongs to the raw contact insert because that operation was added first.
            return Integer.parseInt(results[0].uri.getLastPathSegment());
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * An id of -1 links the row to the raw contact inserted as operation 0 of the same batch; any
     * other value is written as a literal RAW_CONTACT_ID. This means a caller outside such a batch
     * must pass a real id.
     */
    private ContentProviderOperation.Builder createInsertForContact(long contactRawID, ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValues(values);
        if (contactRawID == -1) {
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0);
        } else {
            builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, contactRawID);
        }
        return builder;
    }

    @Override
    protected void onResume() {
        // Ads load only once the consent flag has been set to true; it defaults to false.
        if(AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayNativeAd(flNativeAd, false, this);
            AdUtils.loadInterstitial(this);
        }
        super.onResume();
    }


    /**
     * Hands this activity to BaseActivity as its Complete callback.
     */
    @Override
    protected Complete getCallBack() {
        return this;
    }

    @Override
    public void onComplete() {
        // Unlike onResume, this shows and loads ads without checking the consent flag.
        AdUtils.displayNativeAd(flNativeAd, false, this);
        AdUtils.loadInterstitial(this);
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the default back handling closes the screen.
        AdUtils.displayInterstitial(this);
        super.onBackPressed();
    }
}
