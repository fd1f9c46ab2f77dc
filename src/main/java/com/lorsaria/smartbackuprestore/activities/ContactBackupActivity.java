/*
 * Shows how many contacts the device holds and routes the user to backup actions: restore, delete,
 * send to cloud and view backups each open ContactBackupListActivity with a numeric request code,
 * while backup-all exports contacts into a vCard file on a background task. The REQUEST_CODE field
 * is state shared between the click handlers and onRequestPermissionsResult. It is set before
 * storage permission is requested so the callback can resume the same action once access is
 * granted. onResume refreshes totalCount, which gates backup-all. The export walks the Contacts
 * provider and, per contact with a phone number, queries phones, emails, photo, note and postal
 * rows into one VCard appended to the file.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.ContactNumberData;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.PermissionUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;
import com.lorsaria.smartbackuprestore.utils.logger.CustomLog;

import ezvcard.VCard;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.ImageType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.FormattedName;
import ezvcard.property.Note;
import ezvcard.property.Photo;
import ezvcard.property.Telephone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as its own Complete callback through getCallBack, so onComplete is where the native ad is
 * loaded again.
 */
public class ContactBackupActivity extends BaseActivity implements Complete {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.tvContactCount)
    AppCompatTextView tvContactCount;
    @BindView(R.id.tvBackup)
    AppCompatTextView tvBackup;
    @BindView(R.id.llSendCloud)
    LinearLayout llSendCloud;
    @BindView(R.id.ivBackupAll)
    ImageView ivBackupAll;
    @BindView(R.id.llRestore)
    LinearLayout llRestore;
    @BindView(R.id.llDelete)
    LinearLayout llDelete;
    @BindView(R.id.llViewBackup)
    LinearLayout llViewBackup;
    private static final String TAG = ContactBackupActivity.class.getName();
    /**
     * Request code shared by the runtime storage permission request and the settings screen opened
     * after a denial, so both lead back to the same result case.
     */
    private static final int STORAGEPERMISSION = 117;
    AppPref appPref;
    /**
     * Assigned on the background thread in doInBackground, and read by deleteBackupFile on the UI
     * side.
     */
    private File generatedBackupFile;
    String[] storagePermission = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Row count of the Contacts provider from the last onResume. It stays at its previous value,
     * initially 0, if the query returns null. Backup-all refuses to run while it is 0.
     */
    int totalCount = 0;
    /**
     * Pending action: 1 restore, 2 delete, 3 send to cloud, 4 view backups, 5 backup all. The
     * values 1 to 4 travel to the list screen as the "request" extra, and the last value set
     * decides what a later permission grant resumes.
     */
    int REQUEST_CODE = 1;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_contact_backup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    /**
     * Removes the last generated backup only if it is set and present on disk. A failed delete is
     * neither logged nor reported.
     */
    private void deleteBackupFile() {
        if (generatedBackupFile != null && generatedBackupFile.exists()) {
            if (generatedBackupFile.delete()) {
                CustomLog.verbose(TAG, "existing backup file is deleted");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only STORAGEPERMISSION is handled, and other request codes are ignored.
        switch (requestCode) {
            case STORAGEPERMISSION:
                // Only the first result, the one for READ_EXTERNAL_STORAGE as listed first in
                // storagePermission, decides whether access counts as granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the action chosen before the prompt. For example, tapping llDelete
                    // sets 2, and on grant the list screen opens with request 2, while 5 starts
                    // the export instead.
                    switch (REQUEST_CODE) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            openContactBackupListActivity(REQUEST_CODE);

                            break;
                        case 5:
                            new CreateBackupOfContacts().execute();
                            break;
                        default:
                            break;
                    }
                } else {
                    // On denial, the dialog's positive button retries and its negative button does
                    // nothing.
                    PermissionUtils.showDialogWhenDeniedPermission(this, getString(R.string.storage_permission_msg), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When PermissionUtils reports the prompt may still be shown, the
                            // permission is requested again. Otherwise the app settings screen is
                            // opened with the same request code.
                            if (PermissionUtils.shouldShowRequestPermissions(ContactBackupActivity.this, storagePermission)) {
                                PermissionUtils.requestPermission(ContactBackupActivity.this, storagePermission, STORAGEPERMISSION);
                            } else {
                                StaticUtils.openSettingScreen(ContactBackupActivity.this, STORAGEPERMISSION);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Each list button stores its code in REQUEST_CODE before checking permission, so a grant
     * arriving later in onRequestPermissionsResult opens the same screen.
     */
    @OnClick({R.id.ivBack, R.id.llDelete, R.id.llRestore, R.id.llSendCloud, R.id.llViewBackup, R.id.ivBackupAll})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivBackupAll:
                onClickOfBackupAll();
                break;
            case R.id.llRestore:
                REQUEST_CODE = 1;
                if (PermissionUtils.hasPermissions(this, storagePermission)) {

                    openContactBackupListActivity(REQUEST_CODE);

                } else {
                    PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                }
                break;
            case R.id.llDelete:
                REQUEST_CODE = 2;
                if (PermissionUtils.hasPermissions(this, storagePermission)) {

                    openContactBackupListActivity(REQUEST_CODE);

                } else {
                    PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                }
                break;

            case R.id.llSendCloud:
                REQUEST_CODE = 3;
                if (PermissionUtils.hasPermissions(this, storagePermission)) {

                    openContactBackupListActivity(REQUEST_CODE);

                } else {
                    PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                }
                break;
            case R.id.llViewBackup:
                REQUEST_CODE = 4;
                if (PermissionUtils.hasPermissions(this, storagePermission)) {

                    openContactBackupListActivity(REQUEST_CODE);

                } else {
                    PermissionUtils.requestPermission(this, storagePermission, STORAGEPERMISSION);
                }
                break;
        }
    }

    /**
     * Work runs inside the listener passed to showBackupDialog, not on the tap itself. It relies
     * on totalCount from the most recent onResume.
     */
    private void onClickOfBackupAll() {

        PopUtils.showBackupDialog(this, v -> {
            if (totalCount > 0) {
                REQUEST_CODE = 5;
                if (PermissionUtils.hasPermissions(ContactBackupActivity.this, storagePermission)) {
                    new CreateBackupOfContacts().execute();
                } else {
                    // The result is handled by the same STORAGEPERMISSION case as the other
                    // buttons.
                    PermissionUtils.requestPermission(ContactBackupActivity.this, storagePermission, STORAGEPERMISSION);

                }

            } else {
                // With no contacts counted, only an empty-backup alert is shown and no file is
                // created.
                PopUtils.showAlertDialogForEmptyBackup(this, (View view) -> {

                });
            }

        });
    }

    /**
     * Opens the list screen, passing requestCode (1 to 4) as the "request" extra.
     */
    private void openContactBackupListActivity(int requestCode) {

        Intent intent = new Intent(this, ContactBackupListActivity.class);
        intent.putExtra("request", requestCode);
        startActivity(intent);

    }

    /**
     * Writes the full contact backup off the UI thread. The result is null when no file was
     * produced or an IOException occurred, and otherwise the export's status. The progress dialog
     * is built when the task object is constructed, on the thread that creates it.
     */
    public class CreateBackupOfContacts extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pd = new ProgressDialog(ContactBackupActivity.this);

        @Override
        protected void onPreExecute() {

            pd.setMessage("Loading..");
            pd.show();
            // Made non-cancelable, so the dialog stays up until onPostExecute dismisses it.
            pd.setCancelable(false);
        }


        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                {
                    // FileUtils creates the target file from appPref, which init must have set.
                    // The export runs only if the returned file exists on disk.
                    generatedBackupFile = FileUtils.createFileForContactBackup(appPref, false);

                    // Left null when no file exists, which onPostExecute treats as a failure.
                    Boolean status = null;
                    if (generatedBackupFile != null && generatedBackupFile.exists()) {
                        status = exportToVcfFile(generatedBackupFile);
                    }
                    return status;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Boolean status) {
            pd.dismiss();
            // Both null and false lead to the long error toast, and only true shows the completion
            // dialog.
            if (status != null && status) {
                PopUtils.showDialogForBackupCompletion(ContactBackupActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            } else {

                showToastForLongTime(getString(R.string.backup_creation_error_msg), true);
            }
        }
    }

    /**
     * Builds one VCard per contact whose HAS_PHONE_NUMBER is above zero, and appends it to
     * vcfFile. Contacts without a phone are skipped entirely. The returned status comes from the
     * last write, so an earlier failed write is hidden by a later success. It stays false when
     * there are no contacts or none has a phone number.
     */
    public boolean exportToVcfFile(File vcfFile) throws IOException {

        ContentResolver contentResolver = getContentResolver();

        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        boolean status = false;
        // A null or empty contacts cursor skips the loop and returns false.
        if ((cursor != null ? cursor.getCount() : 0) > 0) {
            while (cursor != null && cursor.moveToNext()) {
                VCard vCard = new VCard();
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // The column is read as a string and parsed. "0" skips the contact, so nothing is
                // written for it.
                if (Integer.parseInt(hasPhoneNumber) > 0) {
                    vCard.setFormattedName(new FormattedName(name));

                    // Selects this contact's phone rows by CONTACT_ID, using a bound argument
                    // rather than string concatenation.
                    Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +
                                    " = ?", new String[]{contactId}, null);

                    try {


                        // Records every normalized number seen, duplicates included, for the
                        // uniqueness check below.
                        ArrayList<String> numberList = new ArrayList<>();

                        if (phoneCursor != null) {

                            while (phoneCursor.moveToNext()) {

                                //adding only unique number


                                ContactNumberData mContactNumberData = new ContactNumberData();

                                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                // Normalizes by trimming and then removing inner spaces. For
                                // example, " +1 555 0100 " becomes "+15550100", and a null number
                                // stays null.
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    phoneNumber = phoneNumber.trim();
                                    if (!TextUtils.isEmpty(phoneNumber)) {
                                        phoneNumber = phoneNumber.replace(" ", "");
                                    }
                                }
                                mContactNumberData.setContactNumber(phoneNumber);

                                boolean isUnique = true;
                                // Compares against every earlier number with case ignored. For
                                // example, "555 0100" followed by "5550100" gives a single
                                // Telephone entry.
                                for (String number : numberList) {
                                    if (!TextUtils.isEmpty(number)) {
                                        number = number.trim();
                                        if (!TextUtils.isEmpty(number)) {
                                            number = number.replace(" ", "");
                                            if (number.equalsIgnoreCase(phoneNumber)) {
                                                isUnique = false;
                                            }
                                        }
                                    }
                                }
                                numberList.add(phoneNumber);
                                if (isUnique) {
                                    vCard.addTelephoneNumber(new Telephone(phoneNumber));
                                }
                            }
                        }
                        if (phoneCursor != null) {
                            phoneCursor.close();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID +
                            " = ?", new String[]{contactId}, null);
                    ArrayList<String> emailList = new ArrayList<>();
                    if (emailCursor != null) {

                        while (emailCursor.moveToNext()) {

                            String emailValue = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

                            boolean isUnique = true;
                            for (String email : emailList) {
                                // an empty value counts as a duplicate; an empty entry matches nothing
                                if (TextUtils.isEmpty(emailValue) || (!TextUtils.isEmpty(email)
                                        && email.trim().replace(" ", "").equalsIgnoreCase(emailValue.trim().replace(" ", "")))) {
                                    isUnique = false;
                                }
                            }
                            emailList.add(emailValue);


                            if (isUnique) {

                                if (emailValue != null) {

                                    Email email = new Email(emailValue);
                                    // Every exported email is tagged WORK, whatever type the
                                    // provider stores for it.
                                    email.getTypes().add(EmailType.WORK);

                                    vCard.addEmail(email);
                                }
                            }


                        }
                    }

                    if (emailCursor != null) {
                        emailCursor.close();
                    }

                    /*Get profile Photo*/
                    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                    Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                    Cursor photoCursor = contentResolver.query(photoUri, new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
                    try {
                        // Only the first row of the photo subdirectory is read. Its bytes are
                        // written tagged as JPEG, the form the provider stores.
                        if (photoCursor != null && photoCursor.moveToFirst()) {
                            // Column 0 is PHOTO, the only column in the projection.
                            byte[] imageBytes = photoCursor.getBlob(0);

                            if (imageBytes != null) {
                                vCard.addPhoto(new Photo(imageBytes, ImageType.JPEG));
                            }
                        }
                    } catch (Exception e) {
                        // the photo is optional, a failed read is skipped
                    } finally {
                        if (photoCursor != null)
                            photoCursor.close();
                    }


                    // Selects this contact's Data rows of the note MIME type, and only the first
                    // row is exported.
                    String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] noteWhereParams = new String[]{contactId,
                            ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE};
                    Cursor noteCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, noteWhere, noteWhereParams, null);
                    String noteExtracted;

                    if (noteCursor != null && noteCursor.moveToFirst()) {
                        noteExtracted = noteCursor.getString(
                                noteCursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
                        vCard.addNote(new Note(noteExtracted));
                    }

                    if (noteCursor != null)
                        noteCursor.close();


                    // Uses the same selection shape as the note query, this time with the
                    // postal-address MIME type.
                    String addressWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";

                    String[] addressWhereParams = new String[]{
                            contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
                    Cursor addr = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, addressWhere, addressWhereParams, null);

                    if (null != addr) {
                        // Each postal row becomes one Address. STREET goes to street address, CITY
                        // to locality, REGION to region, POSTCODE to postal code and COUNTRY to
                        // country.
                        while (addr.moveToNext()) {
                            String street = addr.getString(addr.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                            String city = addr.getString(addr.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                            String region = addr.getString(addr.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                            String postalCode = addr.getString(addr.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                            String country = addr.getString(addr.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));

                            Address extractedAddress = new Address();
                            extractedAddress.setStreetAddress(street);
                            extractedAddress.setLocality(city);
                            extractedAddress.setRegion(region);
                            extractedAddress.setPostalCode(postalCode);
                            extractedAddress.setCountry(country);
                            vCard.addAddress(extractedAddress);

                        }

                    }
                    if (addr != null) {
                        addr.close();
                    }

                    // The stream opens in append mode, so each contact's vCard is added after the
                    // previous ones in the same file. try-with-resources closes it after every
                    // contact.
                    String filePath = vcfFile.getAbsolutePath();
                    try (FileOutputStream outputStream = new FileOutputStream(filePath, true)) {
                        vCard.write(outputStream);
                        status = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        status = false;
                    }
                }
            }
        }
        // The main cursor is closed once all contacts have been written.
        if (cursor != null) {
            cursor.close();
        }
        return status;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Must run before any export, because CreateBackupOfContacts passes appPref to FileUtils.
     */
    private void init() {
        appPref = AppPref.getInstance(this);
    }

    @Override
    protected void onResume() {
        // Counts every contact row, including contacts without phone numbers, so the shown count
        // can exceed the number exported.
        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        if (cursor != null) {
            totalCount = cursor.getCount();
        }
        tvContactCount.setText(String.valueOf(totalCount).concat(" ").concat(getString(R.string.contacts)));
        if (cursor != null) {
            cursor.close();
        }

        // The native ad loads here only if the stored consent flag is true. onComplete loads it
        // without checking that flag.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayNativeAd(flNativeAd, true, this);
        }

        // super.onResume runs after the count and ad have been refreshed.
        super.onResume();
    }

    @Override
    public void onComplete() {
        AdUtils.displayNativeAd(flNativeAd, true, this);
    }

    /**
     * Hands this activity to BaseActivity as the Complete listener.
     */
    @Override
    protected Complete getCallBack() {
        return this;
    }
}
