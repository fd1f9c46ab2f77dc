/*
 * Reads, writes, deletes and exports contacts held by the Android contacts provider. The read
 * methods first query the aggregate Contacts table for contact ids. For each contact they then run
 * separate queries against the phone, email, note and postal rows, drop repeated phones and
 * emails, and pack everything into ContactData objects whose photos are JPEG bytes from
 * bitmapToByte. insertNewContact and updateContact go the other way, turning a ContactData into
 * ContentProviderOperation batches that link data rows to a raw contact, either by back-reference
 * through createInsertForContact or by an id from getRawContactId. exportToVcfFile appends one
 * ez-vcard VCard per contact with a phone number to a file.
 */
package com.lorsaria.smartbackuprestore.utils.view;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorsaria.smartbackuprestore.datalayers.model.AddressData;
import com.lorsaria.smartbackuprestore.datalayers.model.ContactData;
import com.lorsaria.smartbackuprestore.datalayers.model.ContactNumberData;
import com.lorsaria.smartbackuprestore.datalayers.model.EmailData;

import ezvcard.VCard;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.ImageType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.FormattedName;
import ezvcard.property.Note;
import ezvcard.property.Photo;
import ezvcard.property.Telephone;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds only static helpers and keeps no state between calls. The methods that touch contacts work
 * through the resolver of the Context or Activity passed in, so each call opens and closes its own
 * cursors.
 */
public class ContactUtils {
    private static final String TAG = ContactUtils.class.getName();

    /**
     * Reads all local contacts that have a phone number.
     */
    public static ArrayList<ContactData> readContacts(Context context) {
        // Builds one ContactData per contact row with its id, name, photo bytes, de-duplicated
        // phones and emails, first note and all postal addresses. Four extra queries run for each
        // contact, so the cost grows with the size of the address book. A contact that has none of
        // these extras still appears, with empty lists.
        ArrayList<ContactData> contactList = new ArrayList<ContactData>();
        ContentResolver cr = context.getContentResolver();
        // Only id, display name and photo URI are projected; phone, email, note and address data
        // come from separate per-contact queries below.
        String[] PROJECTION = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_URI,
        };
        // The selection is the bare column name, which SQLite treats as true for any non-zero
        // value, so only contacts with at least one phone number are returned and no selection
        // args are needed.
        String filter = ContactsContract.Contacts.HAS_PHONE_NUMBER;
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, filter, null, null);

        // With no matching rows the loop is skipped and an empty list is returned, after the
        // cursor is closed below.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContactData contacts = new ContactData();
                // The empty defaults are replaced straight away by the cursor values, which can be
                // null when the provider holds no display name.
                String name = "",contactId = "";
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // PHOTO_URI is null for a contact without a photo, so no bitmap load is tried in
                // that case.
                String  imageUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));

                if (imageUri != null){
                    try {
                        Bitmap image = null;
                        // getBitmap decodes the full image behind the photo URI. A missing file or
                        // read error is only printed, and the contact keeps no image.
                        image = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(imageUri));
                        // The bitmap is stored after re-encoding as JPEG at quality 50 by
                        // bitmapToByte, not as the bytes the provider holds.
                        if (image != null)
                            contacts.setContactImage(bitmapToByte(image));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                contacts.setContactId(contactId);
                contacts.setContactName(name);
                // Only the row id and number are projected; the type and label of each phone are
                // not read, and insertNewContact later writes every number as TYPE_HOME.
                String[] COLUMNS = new String[]{
                        ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                };

                // The placeholder keeps the contact id out of the SQL text; it is bound from the
                // selection args array.
                String WHERE_CLAUSE = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
                Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, COLUMNS, WHERE_CLAUSE,
                        new String[]{contactId}, null);
                ContactNumberData obj;
                ArrayList<ContactNumberData> list = new ArrayList<>();
                // valuecheck is set to true for each non-empty number and cleared when the cleaned
                // number matches one already in numberList.
                boolean valuecheck = false;
                String number;
                ArrayList<String> numberList;
                try {
                    numberList = new ArrayList<>();
                    while (phoneCursor.moveToNext()) {
                        // Null or empty numbers are skipped before any cleaning, so they never
                        // reach numberList or the result.
                        if (!TextUtils.isEmpty(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))) {
                            obj = new ContactNumberData();
                            // Leading and trailing whitespace is trimmed and inner spaces removed,
                            // while other separators such as dashes or brackets stay. Example: "
                            // +1 555 0100 " becomes "+15550100".
                            number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim().replace(" ", "");
                            obj.setContactNumber(number);
                            valuecheck = true;
                            // Every earlier entry is compared case-insensitively after the same
                            // cleaning. Example: "+1 555 0100" followed by "+15550100" keeps only
                            // the first, because both clean to "+15550100".
                            for (String value : numberList) {
                                if (value.trim().replace(" ", "").equalsIgnoreCase(number.trim().replace(" ", ""))) {
                                    valuecheck = false;
                                }
                            }
                            // Each cleaned number is recorded, duplicates included, so later rows
                            // are checked against all values seen so far.
                            numberList.add(number);
                            if (valuecheck) {
                                list.add(obj);
                            }
                        }
                    }
                    // If reading a row throws, the catch prints it and the numbers gathered up to
                    // that point are still set on the contact below.
                    phoneCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set even when empty, so callers get a list rather than whatever default
                // ContactData holds.
                contacts.setLstContactNumberDatas(list);
                ArrayList<EmailData> elist = new ArrayList<>();
                ArrayList<String> emailList;
                String eid, value;
                EmailData emailClass;
                boolean checkemail;
                // Email rows of this contact are projected to their id and address; the address
                // comes from the generic DATA column.
                Cursor emailCursor = cr.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Email._ID, ContactsContract.CommonDataKinds.Email.DATA},
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{contactId}, null);
                emailList = new ArrayList<>();
                while (emailCursor.moveToNext()) {
                    // checkemail starts true for each row and is cleared when an earlier value
                    // matches or the current value is blank.
                    checkemail = true;
                    emailClass = new EmailData();
                    eid = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID));
                    value = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    for (String email : emailList) {
                        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(value)) {
                            if (email.trim().replace(" ", "").equalsIgnoreCase(value.trim().replace(" ", "")) || value.trim().length() < 1) {
                                checkemail = false;
                            }
                        } else if (TextUtils.isEmpty(value)) {
                            checkemail = false;
                        }
                    }
                    // All values, null and empty ones included, are recorded for the comparisons
                    // on later rows.
                    emailList.add(value);
                    // Null and whitespace-only values are never added, even as the first email,
                    // because this length check runs whatever the loop above decided.
                    if (checkemail && value != null) {
                        if (value.trim().length() > 0) {
                            emailClass.setEmailValue(value);
                            elist.add(emailClass);
                        }
                    }
                }
                contacts.setLstEmailDatas(elist);
                emailCursor.close();

                // Note lookup reads Data rows of this contact that carry the note MIME type.
                Uri uri = ContactsContract.Data.CONTENT_URI;
                // StructuredName.DATA1 is the generic data1 column shared by all data kinds, which
                // in a note row holds the note text.
                String[] projection = new String[]{ContactsContract.Contacts.Data._ID, ContactsContract.CommonDataKinds.StructuredName.DATA1};
                String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] noteWhereParams = new String[]{contactId, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE,};
                Cursor cur = cr.query(uri, projection, noteWhere, noteWhereParams, null);
                String noteId = "", note = "";
                // Only the first note row is read, so a contact with several notes keeps one. When
                // there is no note, noteId and note stay unset on the ContactData.
                if (cur.moveToFirst()) {
                    noteId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.Data._ID));
                    note = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA1));
                    contacts.setNoteId(noteId);
                    contacts.setNote(note);
                }
                cur.close();
                // The MIME type test narrows the generic Data table down to this contact's postal
                // address rows.
                String addressWhere = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] addressWhereParams = new String[]{contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,};
                Cursor addressCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Contacts.Data._ID,
                        ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                        ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                        ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                        ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                        ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,}, addressWhere, addressWhereParams, null);

                AddressData addressClass;
                ArrayList<AddressData> addressList = new ArrayList<>();
                // Each address row is kept as it is, with no de-duplication, and a column the
                // provider left empty is stored as null.
                while (addressCursor.moveToNext()) {
                    addressClass = new AddressData();
                    String aid = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.Contacts.Data._ID));
                    String street = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                    String city = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                    String region = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                    String postcode = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                    String country = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                    addressClass.setAddressId(aid);
                    addressClass.setStreet(street);
                    addressClass.setCity(city);
                    // REGION is stored as the state and POSTCODE as the pincode; insertNewContact
                    // and updateContact map them back to the same columns.
                    addressClass.setState(region);
                    addressClass.setPincode(postcode);
                    addressClass.setCountry(country);
                    addressList.add(addressClass);
                }
                addressCursor.close();
                contacts.setLstAddressData(addressList);
                // The contact is added only after all its parts are filled.
                contactList.add(contacts);
            }
        }
        cursor.close();
        return contactList;
    }

    /**
     * Reads emails, note and addresses of all local contacts that have a phone number.
     */
    public static ArrayList<ContactData> readContactDetailInfo(Context context) {
        // Walks the same contacts as readContacts, those with a phone number, but fills only the
        // id, emails, first note and addresses. Name, photo and phones are left unset, which saves
        // the image decoding and the phone query for each contact.
        ArrayList<ContactData> contactList = new ArrayList<ContactData>();
        ContentResolver cr = context.getContentResolver();
        // Only _ID is projected because nothing else from the contact row is used.
        String[] PROJECTION = new String[]{
                ContactsContract.Contacts._ID,
        };
        String filter = ContactsContract.Contacts.HAS_PHONE_NUMBER;
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, filter, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContactData contacts = new ContactData();
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                contacts.setContactId(contactId);
                // The contact is added before its details are filled; the list holds the same
                // object, so the returned entry still carries what is set below.
                contactList.add(contacts);
                ArrayList<EmailData> elist = new ArrayList<>();
                ArrayList<String> emailList;
                String eid, value;
                EmailData emailClass;
                boolean checkemail;

                // Emails are filtered exactly as in readContacts: trimmed, inner spaces removed,
                // compared without case, and blank values dropped.
                Cursor emailCursor = cr.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Email._ID, ContactsContract.CommonDataKinds.Email.DATA},
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{contactId}, null);
                emailList = new ArrayList<>();
                while (emailCursor.moveToNext()) {
                    checkemail = true;
                    emailClass = new EmailData();
                    eid = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID));
                    value = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    for (String email : emailList) {
                        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(value)) {
                            if (email.trim().replace(" ", "").equalsIgnoreCase(value.trim().replace(" ", "")) || value.trim().length() < 1) {
                                checkemail = false;
                            }
                        } else if (TextUtils.isEmpty(value)) {
                            checkemail = false;
                        }

                    }
                    emailList.add(value);
                    if (checkemail && value != null) {
                        if (value.trim().length() > 0) {
                            emailClass.setEmailValue(value);
                            elist.add(emailClass);
                        }
                    }
                }
                contacts.setLstEmailDatas(elist);
                emailCursor.close();

                Uri uri = ContactsContract.Data.CONTENT_URI;
                // As in readContacts, data1 holds the note text and only the first note row is
                // used.
                String[] projection = new String[]{ContactsContract.Contacts.Data._ID, ContactsContract.CommonDataKinds.StructuredName.DATA1};
                String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] noteWhereParams = new String[]{contactId, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE,};
                Cursor cur = cr.query(uri, projection, noteWhere, noteWhereParams, null);
                String noteId = "", note = "";
                if (cur.moveToFirst()) {
                    noteId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.Data._ID));
                    note = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA1));
                    contacts.setNoteId(noteId);
                    contacts.setNote(note);
                }
                cur.close();
                String addressWhere = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] addressWhereParams = new String[]{contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,};
                // Addresses are read into all five fields plus the row id, without de-duplication.
                Cursor addressCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Contacts.Data._ID,
                        ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                        ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                        ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                        ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                        ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,}, addressWhere, addressWhereParams, null);

                AddressData addressClass;
                ArrayList<AddressData> addressList = new ArrayList<>();
                while (addressCursor.moveToNext()) {
                    addressClass = new AddressData();
                    String aid = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.Contacts.Data._ID));
                    String street = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                    String city = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                    String region = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                    String postcode = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                    String country = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                    addressClass.setAddressId(aid);
                    addressClass.setStreet(street);
                    addressClass.setCity(city);
                    addressClass.setState(region);
                    addressClass.setPincode(postcode);
                    addressClass.setCountry(country);
                    addressList.add(addressClass);
                }
                addressCursor.close();
                contacts.setLstAddressData(addressList);
            }
        }
        cursor.close();
        return contactList;
    }

    /**
     * Read the single contact
     */
    public static ContactData readSingleContact(Context context, int contactID) {

        // Looks up the single contact row whose _ID equals contactID and returns it fully filled.
        // The result is null when no such row exists or the contact has no phone number.
        ContentResolver cr = context.getContentResolver();
        // A null projection returns every column, which this method needs because it reads
        // PHOTO_URI and HAS_PHONE_NUMBER from this row.
        Cursor cursor = cr.query(
                ContactsContract.Contacts.CONTENT_URI,
                null,
                ContactsContract.Contacts._ID + " = ?",
                new String[]{String.valueOf(contactID)},
                null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContactData contacts = new ContactData();
                String contactId = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER comes back as text such as "0" or "1" and is parsed; a contact
                // without numbers falls through to the null return.
                int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if (hasPhoneNumber > 0) {
                    contacts.setContactId(contactId);
                    contacts.setContactName(name);

                    // A null projection again returns all phone columns, although only the number
                    // is read.
                    Cursor phoneCursor = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    ContactNumberData obj;
                    ArrayList<ContactNumberData> list = new ArrayList<>();
                    boolean valuecheck = false;
                    String number;
                    ArrayList<String> numberList;
                    try {
                        numberList = new ArrayList<>();
                        while (phoneCursor.moveToNext()) {
                            // Numbers are cleaned and de-duplicated the same way as in
                            // readContacts; for example "+1 555 0100" and "+15550100" keep one
                            // entry.
                            if (!TextUtils.isEmpty(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))) {
                                obj = new ContactNumberData();
                                number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim().replace(" ", "");
                                obj.setContactNumber(number);
                                valuecheck = true;
                                for (String value : numberList) {
                                    if (value.trim().replace(" ", "").equalsIgnoreCase(number.trim().replace(" ", ""))) {
                                        valuecheck = false;
                                    }
                                }
                                numberList.add(number);
                                if (valuecheck) {
                                    list.add(obj);
                                }
                            }
                        }
                        // The list is set inside the try here, so an exception while reading phone
                        // rows leaves the contact's phone list unset.
                        contacts.setLstContactNumberDatas(list);
                        phoneCursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArrayList<EmailData> elist = new ArrayList<>();
                    ArrayList<String> emailList;
                    String eid, value;
                    EmailData emailClass;
                    boolean checkemail;
                    Cursor emailCursor = cr.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    emailList = new ArrayList<>();
                    while (emailCursor.moveToNext()) {
                        checkemail = true;
                        emailClass = new EmailData();
                        eid = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID));
                        value = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        // There is no whitespace test in this method, so a value made only of
                        // spaces is kept, and an empty value is dropped only when an earlier entry
                        // exists to compare it with.
                        for (String email : emailList) {
                            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(value)) {
                                if (email.trim().replace(" ", "").equalsIgnoreCase(value.trim().replace(" ", ""))) {
                                    checkemail = false;
                                }
                            } else if (TextUtils.isEmpty(value)) {
                                checkemail = false;
                            }
                        }
                        emailList.add(value);
                        if (checkemail && value != null) {
                            emailClass.setEmailValue(value);
                            elist.add(emailClass);
                        }
                    }
                    contacts.setLstEmailDatas(elist);
                    emailCursor.close();

                    // The photo URI is read from the contact cursor, which is still positioned on
                    // the matching row.
                    String imageUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));

                    if (imageUri != null) {
                        try {
                            Bitmap image = null;
                            image = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(imageUri));
                            if (image != null)
                                contacts.setContactImage(bitmapToByte(image));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The empty defaults only stand in until the note row is read; they are not
                    // set on the contact when no note exists.
                    String note = "", noteId = "";
                    String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] noteWhereParams = new String[]{contactId, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE,};
                    // Same note filter as readContacts, with all columns returned; only the first
                    // match is used.
                    Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI, null, noteWhere, noteWhereParams, null);
                    if (cur.moveToFirst()) {
                        noteId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.Data._ID));
                        note = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA1));
                        contacts.setNoteId(noteId);
                        contacts.setNote(note);
                    }
                    cur.close();
                    String addressWhere = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] addressWhereParams = new String[]{contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,};
                    // All columns are returned; the address fields are read by name below.
                    Cursor addressCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, addressWhere, addressWhereParams, null);
                    AddressData addressClass;
                    ArrayList<AddressData> addressList = new ArrayList<>();
                    while (addressCursor.moveToNext()) {
                        addressClass = new AddressData();
                        String aid = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.Contacts.Data._ID));
                        String street = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                        String city = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                        String region = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                        String postcode = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                        String country = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                        addressClass.setAddressId(aid);
                        addressClass.setStreet(street);
                        addressClass.setCity(city);
                        addressClass.setState(region);
                        addressClass.setPincode(postcode);
                        addressClass.setCountry(country);
                        addressList.add(addressClass);
                    }
                    addressCursor.close();
                    contacts.setLstAddressData(addressList);
                    // The contact cursor is closed here because the method returns from inside the
                    // loop on the first contact that has a phone number.
                    cursor.close();
                    return contacts;
                }
            }
        }
        // Reached when no row matched the id or the matched contact had no phone number.
        cursor.close();
        return null;
    }

    /**
     * Reads the contacts with a phone number that were updated since the given time.
     */
    public static ArrayList<ContactData> readContactsForSync(Context context, long mLastSyncTime) {

        // Fills contacts the same way as readSingleContact, but for every contact whose
        // CONTACT_LAST_UPDATED_TIMESTAMP is at or after mLastSyncTime, keeping only those with a
        // phone number. The timestamp counts milliseconds since the epoch, so passing 0 selects
        // every contact.
        ContentResolver cr = context.getContentResolver();
        // Using >= keeps contacts changed at exactly the last sync time; the long is bound as a
        // string argument.
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " >= ?", new String[]{String.valueOf(mLastSyncTime)}, null);
        ArrayList<ContactData> contactList = new ArrayList<>();

        // A null cursor or an empty result gives an empty list, and the close below is guarded the
        // same way.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContactData contacts = new ContactData();
                String contactId = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if (hasPhoneNumber > 0) {
                    contacts.setContactId(contactId);
                    contacts.setContactName(name);

                    Cursor phoneCursor = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    ContactNumberData obj;
                    ArrayList<ContactNumberData> list = new ArrayList<>();
                    boolean valuecheck;
                    String number;
                    ArrayList<String> numberList;
                    try {
                        numberList = new ArrayList<>();
                        while (phoneCursor.moveToNext()) {
                            // The emptiness test runs after trimming and removing spaces, so a
                            // number made only of spaces is skipped; for example "   " cleans to
                            // "" and is dropped.
                            if (!TextUtils.isEmpty(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim().replace(" ", ""))) {
                                obj = new ContactNumberData();
                                number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim().replace(" ", "");
                                obj.setContactNumber(number);
                                valuecheck = true;
                                for (String value : numberList) {
                                    if (value.trim().replace(" ", "").equalsIgnoreCase(number.trim().replace(" ", ""))) {
                                        valuecheck = false;
                                    }
                                }
                                numberList.add(number);
                                if (valuecheck) {
                                    list.add(obj);
                                }
                            }
                        }
                        // The phone list is set inside the try, so an exception while reading
                        // leaves this contact's phone list unset.
                        contacts.setLstContactNumberDatas(list);
                        phoneCursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArrayList<EmailData> elist = new ArrayList<>();
                    ArrayList<String> emailList;
                    String eid, value;
                    EmailData emailClass;
                    boolean checkemail;
                    Cursor emailCursor = cr.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    emailList = new ArrayList<>();
                    while (emailCursor.moveToNext()) {
                        checkemail = true;
                        emailClass = new EmailData();
                        eid = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID));
                        value = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        // Emails are filtered as in readSingleContact: duplicates are compared
                        // without spaces or case, and there is no separate test for
                        // whitespace-only values.
                        for (String email : emailList) {
                            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(value)) {
                                if (email.trim().replace(" ", "").equalsIgnoreCase(value.trim().replace(" ", ""))) {
                                    checkemail = false;
                                }
                            } else if (TextUtils.isEmpty(value)) {
                                checkemail = false;
                            }
                        }
                        emailList.add(value);
                        if (checkemail && value != null) {
                            emailClass.setEmailValue(value);
                            elist.add(emailClass);
                        }
                    }
                    contacts.setLstEmailDatas(elist);
                    emailCursor.close();

                    // The photo URI comes from the contact cursor's current row, which still
                    // belongs to this contact.
                    String imageUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));

                    if (imageUri != null) {
                        try {
                            Bitmap image = null;
                            image = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(imageUri));
                            if (image != null)
                                contacts.setContactImage(bitmapToByte(image));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    String note = "", noteId = "";
                    String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] noteWhereParams = new String[]{contactId, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE,};
                    Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI, null, noteWhere, noteWhereParams, null);
                    if (cur.moveToFirst()) {
                        noteId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.Data._ID));
                        note = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA1));
                        contacts.setNoteId(noteId);
                        contacts.setNote(note);
                    }
                    cur.close();
                    String addressWhere = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] addressWhereParams = new String[]{contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,};
                    Cursor addressCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, addressWhere, addressWhereParams, null);
                    AddressData addressClass;
                    ArrayList<AddressData> addressList = new ArrayList<>();
                    while (addressCursor.moveToNext()) {
                        addressClass = new AddressData();
                        String aid = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.Contacts.Data._ID));
                        String street = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                        String city = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                        String region = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                        String postcode = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                        String country = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                        addressClass.setAddressId(aid);
                        addressClass.setStreet(street);
                        addressClass.setCity(city);
                        addressClass.setState(region);
                        addressClass.setPincode(postcode);
                        addressClass.setCountry(country);
                        addressList.add(addressClass);
                    }
                    addressCursor.close();
                    contacts.setLstAddressData(addressList);
                    // Only contacts with a phone number are added; other contacts changed since
                    // the given time are left out.
                    contactList.add(contacts);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactList;
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 50 into an in-memory stream and returns its bytes.
     * The result is lossy, JPEG keeps no transparency, and the bitmap itself is left as it was.
     */
    public static byte[] bitmapToByte(Bitmap bmp) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        return bos.toByteArray();
    }

    /**
     * Builds a data row insert; -1 links it to the raw contact inserted first in the batch.
     */
    public static ContentProviderOperation.Builder createInsertForContact(long rawContactId, ContentValues values) {
        // Creates an insert into the generic Data table carrying the given values and links it to
        // a raw contact. rawContactId -1 is a sentinel for a raw contact inserted in the same
        // batch.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValues(values);
        // The back-reference takes the id from the URI produced by operation 0 of the same batch,
        // so the caller must place the raw contact insert first. StructuredName.RAW_CONTACT_ID
        // names the raw_contact_id column that every data row shares.
        if (rawContactId == -1) {
            builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
        } else {
            // Any other value is written directly as the id of an existing raw contact.
            builder.withValue(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactId);
        }
        return builder;
    }

    /**
     * New Contact are added.
     */
    public static int insertNewContact(Context mContext, ContactData contacts) {

        // Builds a single batch with the raw contact insert at index 0, followed by photo, name,
        // phone, email, note and address rows that all back-reference that index. applyBatch
        // applies the whole list in one call. The new raw contact id is returned, or 0 when the
        // provider rejects the batch.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Null account type and name create a raw contact that is not tied to any sync account.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null);
        ops.add(builder.build());
        ContentValues values = new ContentValues();
        // The photo row is queued even when the image is null, in which case PHOTO is stored as
        // null.
        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, contacts.getContactImage());
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        ops.add(createInsertForContact(-1, values).build());
        // The name row is index 2 of the batch and sets only DISPLAY_NAME; the provider derives
        // the other name parts from it.
        builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contacts.getContactName());
        ops.add(builder.build());

        // Every number is written as TYPE_HOME whatever its original type. Unlike emails and
        // addresses, this list is iterated without a null check, so the caller must supply a list,
        // which may be empty.
        for (ContactNumberData contactNumber : contacts.getLstContactNumberDatas()) {
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contactNumber.getContactNumber())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
            ops.add(builder.build());
        }

        ArrayList<EmailData> emailDataArrayList = contacts.getLstEmailDatas();
        if (emailDataArrayList != null) {
            for (EmailData email : emailDataArrayList) {
                // Every email is written as TYPE_WORK; a null list is skipped.
                builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.DATA, email.getEmailValue())
                        .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                ops.add(builder.build());
            }
        }

        // A note row is added only when the note is non-empty.
        if (!TextUtils.isEmpty(contacts.getNote())) {
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Note.DATA1, contacts.getNote());
            ops.add(builder.build());
        }

        ArrayList<AddressData> addressDataArrayList = contacts.getLstAddressData();
        if (addressDataArrayList != null) {
            for (AddressData address : addressDataArrayList) {
                // Each address becomes its own row of TYPE_WORK; null fields are passed through as
                // null values.
                builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address.getStreet())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, address.getCity())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, address.getState())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, address.getCountry())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, address.getPincode())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                ops.add(builder.build());
            }
        }
        try {
            ContentResolver cr = mContext.getContentResolver();
            // The results array follows the order of ops, so index 0 holds the result of the raw
            // contact insert.
            ContentProviderResult[] results = cr.applyBatch(ContactsContract.AUTHORITY, ops);
            // The URI returned for the raw contact insert ends in the new raw contact id; for
            // example ".../raw_contacts/57" parses to 57. This is a raw contact id, not the
            // aggregate contact id that the read methods put in ContactData.
            Uri newContactUri = results[0].uri;
            long contactId = ContentUris.parseId(newContactUri);
            // The cast keeps only the low 32 bits of the long id.
            return (int) contactId;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        // 0 signals that the batch threw RemoteException or OperationApplicationException.
        return 0;
    }

    /**
     * Replaces the stored fields of the given contact with its current data.
     */
    public static boolean updateContact(Context mContext, ContactData contact) {
        // Replaces phones, emails, the note and addresses by deleting the rows found for the
        // contact and inserting rows from the ContactData, then updates the name and photo in
        // place. Each part runs in its own try, so a failure in one part does not stop the next.
        // The return value reflects only the final name and photo batch.
        ContentResolver cr = mContext.getContentResolver();
        // Selects StructuredName rows by the aggregate contact id, so the name update at the end
        // reaches every raw contact of that contact.
        String selectName =
                ContactsContract.Data.CONTACT_ID + "=? AND " +
                        ContactsContract.Contacts.Data.MIMETYPE + "=?";
        String[] nameArgs =
                new String[]{contact.getContactId(),
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
        String id = "";
        ArrayList<String> contactPhoneList = new ArrayList<>();

        try {
            // Collects the data row id of every phone row belonging to the contact before any of
            // them is deleted.
            Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contact.getContactId()},
                    null);
            while (cur.moveToNext()) {
                id = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                contactPhoneList.add(id);
            }
            Uri.Builder builder;
            Uri url;
            builder = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon();
            for (String dataId : contactPhoneList) {
                builder.encodedPath("/data/" + dataId);
                url = builder.build();
                mContext.getContentResolver().delete(url, "1 = 1", null);
            }
            cur.close();

            // Each number is inserted in its own batch as TYPE_WORK. The raw contact id is looked
            // up again for every insert, so new rows attach to the first raw contact of the
            // contact.
            for (ContactNumberData number : contact.getLstContactNumberDatas()) {
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();

                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, getRawContactId(mContext, contact.getContactId()))
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number.getContactNumber())
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                        .build());
                mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String emailID = "";
            ArrayList<String> contactEmailList = new ArrayList<>();
            // Email rows are gathered, deleted one by one through their data URIs and reinserted
            // just as the phones are.
            Cursor cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contact.getContactId()},
                    null);
            while (cur.moveToNext()) {
                emailID = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID));
                contactEmailList.add(emailID);
            }
            Uri.Builder builder;
            Uri url;
            builder = ContactsContract.CommonDataKinds.Email.CONTENT_URI.buildUpon();
            for (String dataId : contactEmailList) {
                builder.encodedPath("/data/" + dataId);
                url = builder.build();
                mContext.getContentResolver().delete(url, "1 = 1", null);
            }
            cur.close();
            // Every email is reinserted as TYPE_WORK, each in a separate batch.
            for (EmailData emailData : contact.getLstEmailDatas()) {
                ArrayList<ContentProviderOperation> emailOps = new ArrayList<>();
                emailOps.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, getRawContactId(mContext, contact.getContactId()))
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.DATA, emailData.getEmailValue())
                        .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                                ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                        .build());
                mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, emailOps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only the first note row found is deleted, and a new note row is then inserted from
            // contact.getNote(), including when that note is null or empty.
            String noteID = "";
            ArrayList<String> noteIdList = new ArrayList<>();
            String selectNote = ContactsContract.Data.CONTACT_ID + " = ? AND " +
                    ContactsContract.Data.MIMETYPE + " = ?";
            String[] noteArgs = new String[]{contact.getContactId(), ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE};
            Cursor noteCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, selectNote, noteArgs, null);
            if (noteCursor.moveToFirst()) {
                noteID = noteCursor.getString(noteCursor.getColumnIndex(ContactsContract.Data._ID));
                noteIdList.add(noteID);
            }
            noteCursor.close();
            Uri.Builder builder;
            Uri url;
            // The path is replaced for each id below, so the base URI only supplies the scheme and
            // authority.
            builder = ContactsContract.CommonDataKinds.Email.CONTENT_URI.buildUpon();

            for (String dataId : noteIdList) {
                builder.encodedPath("/data/" + dataId);
                url = builder.build();
                mContext.getContentResolver().delete(url, "1 = 1", null);
            }
            ArrayList<ContentProviderOperation> noteOps = new ArrayList<>();
            noteOps.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, getRawContactId(mContext, contact.getContactId()))
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Note.DATA1, contact.getNote())
                    .build());
            mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, noteOps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<String> addressIdList = new ArrayList<>();
        try {
            String addressId = "";
            String selectAddress = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? ";
            String[] addressArgs = new String[]{contact.getContactId()};
            // StructuredPostal.CONTENT_URI contains only postal rows, so filtering on CONTACT_ID
            // alone is enough here.
            Cursor addressCursor = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, selectAddress, addressArgs, null);
            while (addressCursor.moveToNext()) {
                addressId = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal._ID));
                addressIdList.add(addressId);
            }
            Uri.Builder builder;
            Uri url;
            builder = ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI.buildUpon();

            for (String dataId : addressIdList) {
                builder.encodedPath("/data/" + dataId);
                url = builder.build();
                mContext.getContentResolver().delete(url, "1 = 1", null);
            }
            addressCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Addresses are reinserted after the deletions, each in its own batch against the first
        // raw contact. Empty fields are left out so they stay null, and a failed insert is ignored
        // without a trace.
        for (AddressData address : contact.getLstAddressData()) {
            ArrayList<ContentProviderOperation> addressOps = new ArrayList<>();
            ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, getRawContactId(mContext, contact.getContactId()))
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
            if (!TextUtils.isEmpty(address.getStreet()))
                operation.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address.getStreet());
            if (!TextUtils.isEmpty(address.getCity()))
                operation.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, address.getCity());
            if (!TextUtils.isEmpty(address.getState()))
                operation.withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, address.getState());
            if (!TextUtils.isEmpty(address.getPincode()))
                operation.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, address.getPincode());
            if (!TextUtils.isEmpty(address.getCountry()))
                operation.withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, address.getCountry());
            // Every reinserted address is typed TYPE_WORK.
            operation.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
            addressOps.add(operation.build());
            try {
                mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, addressOps);
            } catch (Exception e) {
            }
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The display name is updated on the existing name rows rather than inserted, so a contact
        // with no name row gets no name from this step.
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(selectName, nameArgs)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getContactName())
                .build());
        try {
            mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ContentProviderOperation.Builder builderImage = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
            // Selects the contact's photo rows by aggregate id and MIME type; because this is an
            // update, a contact with no photo row gets no new photo.
            builderImage.withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Contacts.Data.MIMETYPE + "=?", new String[]{contact.getContactId(), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE});
            if (contact.getContactImage() != null) {
                builderImage.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, contact.getContactImage());
            } else {
                builderImage.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, null);
            }
            ops.add(builderImage.build());
            try {
                // A failure of this batch makes the method return false; the outcome of the
                // earlier steps does not affect the result.
                mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached when the final batch was applied without an exception.
        return true;
    }

    public static String getRawContactId(Context mContext, String contact_id) {
        // Returns the _ID of the first raw contact that belongs to the given aggregate contact id,
        // or "" when none is found. When a contact has several raw contacts, only the first one in
        // provider order is used by the update inserts.
        String res = "";
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        String[] projection = new String[]{ContactsContract.RawContacts._ID};
        String selection = ContactsContract.RawContacts.CONTACT_ID + " = ? ";
        String[] selectionArgs = new String[]{contact_id};
        Cursor c = mContext.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (c != null && c.moveToFirst()) {
            res = c.getString(c.getColumnIndex(ContactsContract.RawContacts._ID));
            c.close();
        }
        return res;
    }

    /**
     * Deletes the contact with the given id.
     */
    public static boolean deleteContact(Context mContext, String contactId) {
        // A null id returns false without any query.
        if (contactId == null)
            return false;
        String[] idArgs = new String[]{contactId};
        // Confirms that a contact with this id exists before building the delete URI.
        Cursor cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + " = ?", idArgs, null);
        if (cursor.getCount() < 1) {
            cursor.close();
            return false;
        }
        while (cursor.moveToNext()) {
            String lookupKey;
            Uri uri;
            try {
                // The delete goes through the lookup URI built from LOOKUP_KEY, with the _ID
                // selection added, so only a row matching both is removed. Deleting through the
                // aggregate Contacts URI also removes its raw contacts and their data rows.
                lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                mContext.getContentResolver().delete(uri, ContactsContract.Contacts._ID + " = ?", idArgs);
                cursor.close();
                // Returns true as soon as the delete call returns, without checking how many rows
                // it removed.
                return true;
            } catch (Exception e) {
                System.out.println(e.getStackTrace());
            }
        }
        cursor.close();
        return false;
    }

    public static boolean contactNumberExists(Activity mActivity, String number) {
        // A null number returns false. Otherwise the provider's phone lookup decides the match,
        // and the method returns true when at least one contact matches.
        if (number != null) {
            // Uri.encode escapes characters such as '+', '#' and spaces so the whole number stays
            // a single path segment of the filter URI.
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            String[] projection = new String[]{
                    ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.NUMBER,
                    ContactsContract.PhoneLookup.DISPLAY_NAME};
            Cursor cursor = mActivity.getContentResolver().query(contactUri, projection, null, null, null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        return true;
                    }
                }
            } finally {
                // The finally block closes the cursor on every path, including the early true
                // return.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * This method is for export .VCF File
     */
    public static boolean exportToVcfFile(Context mContext, File file) throws IOException {
        // blReturn ends as the outcome of the last vCard write. It stays false when no contact has
        // a phone number, and a later successful write sets it back to true after an earlier
        // failure.
        boolean blReturn = false;
        String name, note, number;
        ArrayList<String> phoneList;
        boolean phoneflag = true;
        String contactId, value;
        ArrayList<String> emailList;
        boolean emailflag = true;
        ContentResolver cr = mContext.getContentResolver();
        // Every contact is queried with all columns; those without a phone number are skipped at
        // the check below.
        Cursor cursorContact = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        if (cursorContact != null && cursorContact.getCount() > 0) {
            while (cursorContact.moveToNext()) {
                VCard vcard = new VCard();
                contactId = cursorContact.getString(cursorContact.getColumnIndex(ContactsContract.Contacts._ID));
                name = cursorContact.getString(cursorContact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                int hasPhoneNumber = Integer.parseInt(cursorContact.getString(cursorContact.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if (hasPhoneNumber > 0) {
                    // The vCard's formatted name is taken from the provider's display name.
                    vcard.setFormattedName(new FormattedName(name));
                    Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    phoneList = new ArrayList<>();
                    ContactNumberData phone;
                    try {
                        if (phoneCursor != null) {
                            while (phoneCursor.moveToNext()) {
                                // phoneflag is declared outside the loops, so it is reset to true
                                // for every phone row here.
                                phoneflag = true;
                                phone = new ContactNumberData();
                                String cid = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                                number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // Only a number that is not blank is trimmed and stripped of
                                // spaces; a null or blank number passes through unchanged.
                                if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(number.trim()) && !TextUtils.isEmpty(number.trim().replace(" ", ""))) {
                                    number = number.trim().replace(" ", "");
                                }
                                phone.setContactNumber(number);

                                // Earlier numbers are cleaned the same way before a
                                // case-insensitive compare; for example "+1 555 0100" and
                                // "+15550100" give one TEL entry.
                                for (String num : phoneList) {
                                    if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(num.trim()) && !TextUtils.isEmpty(num.trim().replace(" ", ""))) {
                                        num = num.trim().replace(" ", "");
                                        if (num.equalsIgnoreCase(number)) {
                                            phoneflag = false;
                                        }
                                    }
                                }
                                // Each number is recorded, duplicates included, for comparison
                                // with later rows.
                                phoneList.add(number);
                                if (phoneflag) {
                                    vcard.addTelephoneNumber(new Telephone(number));
                                }
                            }
                        }
                        if (phoneCursor != null) {
                            phoneCursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Cursor emailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    emailList = new ArrayList<>();
                    if (emailCursor != null) {
                        while (emailCursor.moveToNext()) {
                            // emailflag is reset for each email row; an empty value clears it only
                            // when an earlier entry exists to compare with.
                            emailflag = true;
                            value = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            for (String email : emailList) {
                                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(value)) {
                                    if (email.trim().replace(" ", "").equalsIgnoreCase(value.trim().replace(" ", ""))) {
                                        emailflag = false;
                                    }
                                } else if (TextUtils.isEmpty(value)) {
                                    emailflag = false;
                                }
                            }
                            emailList.add(value);
                            if (emailflag) {
                                // Null addresses are never written, and each email that is written
                                // carries the WORK type.
                                if (value != null) {
                                    Email email = new Email(value);
                                    email.getTypes().add(EmailType.WORK);
                                    vcard.addEmail(email);
                                }
                            }
                        }
                    }
                    if (emailCursor != null) {
                        emailCursor.close();
                    }
                    // The photo sub-directory of the contact URI yields the contact's photo row,
                    // and only its PHOTO blob column is projected.
                    Cursor myPhoto = cr.query(Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId)), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY), new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
                    try {
                        if (myPhoto != null) {
                            if (myPhoto.moveToFirst()) {
                                byte[] photoData = myPhoto.getBlob(0);
                                if (photoData != null) {
                                    // The bytes are labelled as JPEG without checking their actual
                                    // format.
                                    Photo photo = new Photo(photoData, ImageType.JPEG);
                                    vcard.addPhoto(photo);
                                }
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        if (myPhoto != null)
                            myPhoto.close();
                    }
                    String whereClause = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] parameter = new String[]{contactId, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE};
                    Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, null, whereClause, parameter, null);
                    try {
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                // Only the first note row becomes a vCard NOTE.
                                note = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.DATA1));
                                Note noteField = new Note(note);
                                vcard.addNote(noteField);
                            }
                        }
                    } finally {
                        if (cursor != null)
                            cursor.close();
                    }
                    String selection = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] params = new String[]{contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,};
                    Cursor cursorAddress = cr.query(ContactsContract.Data.CONTENT_URI, null, selection, params, null);
                    if (cursorAddress != null) {
                        while (cursorAddress.moveToNext()) {
                            String street = cursorAddress.getString(cursorAddress.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                            String city = cursorAddress.getString(cursorAddress.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                            String region = cursorAddress.getString(cursorAddress.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                            String postcode = cursorAddress.getString(cursorAddress.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                            String country = cursorAddress.getString(cursorAddress.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));

                            // Each postal row becomes a vCard ADR with street, locality, region,
                            // postal code and country; null columns are passed on as null.
                            Address address = new Address();
                            address.setStreetAddress(street);
                            address.setLocality(city);
                            address.setRegion(region);
                            address.setPostalCode(postcode);
                            address.setCountry(country);
                            vcard.addAddress(address);
                        }
                    }
                    if (cursorAddress != null)
                        cursorAddress.close();
                    // The file is reopened once for each contact that is written.
                    String path = file.getAbsolutePath();
                    // Append mode keeps the file's existing contents and adds each new vCard after
                    // the last one, so all contacts end up in a single file. The
                    // try-with-resources closes the stream after every card.
                    try (FileOutputStream out = new FileOutputStream(path, true)) {
                        vcard.write(out);
                        blReturn = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed write sets false but the loop carries on with the next contact.
                        blReturn = false;
                    }
                }
            }
        }
        // The contact cursor is closed only after the loop, since each pass reads its current row.
        if (cursorContact != null) {
            cursorContact.close();
        }
        return blReturn;
    }

}
