/*
 * Stand-in for the device's contacts ("com.android.contacts"), SMS ("sms") and call-log
 * ("call_log") content providers, which the Robolectric host does not have. It keeps what is
 * inserted in an in-memory SQLite database and answers the URIs and columns the app uses.
 * Register one instance per authority, for example in a test:
 *     Robolectric.buildContentProvider(DeviceProvider.class).create(ContactsContract.AUTHORITY);
 *     Robolectric.buildContentProvider(DeviceProvider.class).create("sms");
 *     Robolectric.buildContentProvider(DeviceProvider.class).create(CallLog.AUTHORITY);
 */
package device.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contacts are kept as raw contacts with data rows (name, phone, email, photo, note, postal
 * address), one contact per raw contact, so a RawContacts insert followed by Data inserts that
 * refer back to it makes a contact. The "contacts" and "view_data" views add what the real
 * provider derives: DISPLAY_NAME, HAS_PHONE_NUMBER and the CONTACT_ID of each data row.
 * Selections, their arguments and sort orders go to SQLite as given.
 */
public class DeviceProvider extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACT = 2;
    private static final int CONTACT_PHOTO = 3;
    private static final int RAW_CONTACTS = 4;
    private static final int DATA = 5;
    private static final int PHONES = 6;
    private static final int EMAILS = 7;
    private static final int POSTALS = 8;
    private static final int PHONE_LOOKUP = 9;
    private static final int SMS = 10;
    private static final int SMS_INBOX = 11;
    private static final int SMS_SENT = 12;
    private static final int CALLS = 13;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
        MATCHER.addURI("com.android.contacts", "contacts/#", CONTACT);
        MATCHER.addURI("com.android.contacts", "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI("com.android.contacts", "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI("com.android.contacts", "data", DATA);
        MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
        MATCHER.addURI("com.android.contacts", "data/emails", EMAILS);
        MATCHER.addURI("com.android.contacts", "data/postals", POSTALS);
        MATCHER.addURI("com.android.contacts", "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI("sms", null, SMS);
        MATCHER.addURI("sms", "inbox", SMS_INBOX);
        MATCHER.addURI("sms", "sent", SMS_SENT);
        MATCHER.addURI("call_log", "calls", CALLS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null name keeps the database in memory, so each registered instance starts empty.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " account_type TEXT, account_name TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                        + " data1, data2, data3, data4, data5, data6, data7, data8, data9, data10, data11, data12, data13,"
                        + " data14, data15)");
                db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.contact_id AS contact_id FROM data d"
                        + " JOIN raw_contacts r ON r._id = d.raw_contact_id");
                db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id,"
                        + " (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + StructuredName.CONTENT_ITEM_TYPE
                        + "' ORDER BY _id LIMIT 1) AS display_name,"
                        + " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + Phone.CONTENT_ITEM_TYPE
                        + "') AS has_phone_number FROM raw_contacts r");
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                        + " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
                        + " status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
                        + " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                        + " duration INTEGER, type INTEGER, name TEXT, photo_uri TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /**
     * The table or view a URI reads, then the condition that narrows it to the URI's rows, then
     * that condition's arguments.
     */
    private static String[] scope(Uri uri) {
        List<String> path = uri.getPathSegments();
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return new String[]{"contacts", null};
            case CONTACT:
                return new String[]{"contacts", "_id = ?", path.get(1)};
            case CONTACT_PHOTO:
                return new String[]{"view_data", "contact_id = ? AND mimetype = ?", path.get(1), Photo.CONTENT_ITEM_TYPE};
            case RAW_CONTACTS:
                return new String[]{"raw_contacts", null};
            case DATA:
                return new String[]{"view_data", null};
            case PHONES:
                return new String[]{"view_data", "mimetype = ?", Phone.CONTENT_ITEM_TYPE};
            case EMAILS:
                return new String[]{"view_data", "mimetype = ?", Email.CONTENT_ITEM_TYPE};
            case POSTALS:
                return new String[]{"view_data", "mimetype = ?", StructuredPostal.CONTENT_ITEM_TYPE};
            case SMS:
                return new String[]{"sms", null};
            case SMS_INBOX:
                return new String[]{"sms", "type = ?", String.valueOf(Telephony.Sms.MESSAGE_TYPE_INBOX)};
            case SMS_SENT:
                return new String[]{"sms", "type = ?", String.valueOf(Telephony.Sms.MESSAGE_TYPE_SENT)};
            case CALLS:
                return new String[]{"calls", null};
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String where(String[] scope, String selection) {
        if (scope[1] == null) {
            return selection;
        }
        return selection == null ? scope[1] : scope[1] + " AND (" + selection + ")";
    }

    private static String[] whereArgs(String[] scope, String[] selectionArgs) {
        List<String> args = new ArrayList<>(Arrays.asList(scope).subList(2, scope.length));
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    /**
     * The table that holds the rows a view shows, for writes.
     */
    private static String table(String scopeTable) {
        switch (scopeTable) {
            case "contacts":
                return "raw_contacts";
            case "view_data":
                return "data";
            default:
                return scopeTable;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == PHONE_LOOKUP) {
            return lookUpPhone(uri.getLastPathSegment(), projection);
        }
        String[] scope = scope(uri);
        // Like the device, messages and calls come newest first unless an order is given.
        if (sortOrder == null && (scope[0].equals("sms") || scope[0].equals("calls"))) {
            sortOrder = "date DESC";
        }
        return db.query(scope[0], projection, where(scope, selection), whereArgs(scope, selectionArgs), null, null, sortOrder);
    }

    /**
     * One row per phone number that matches the given one the way the device compares numbers
     * (PhoneNumberUtils.compare), with the contact's _id, the number and DISPLAY_NAME.
     */
    private Cursor lookUpPhone(String number, String[] projection) {
        MatrixCursor result = new MatrixCursor(projection != null ? projection
                : new String[]{PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME});
        try (Cursor phones = db.rawQuery("SELECT c._id AS _id, d.data1 AS number, c.display_name AS display_name"
                + " FROM view_data d JOIN contacts c ON c._id = d.contact_id WHERE d.mimetype = ?", new String[]{Phone.CONTENT_ITEM_TYPE})) {
            while (phones.moveToNext()) {
                if (PhoneNumberUtils.compare(number, phones.getString(1))) {
                    Object[] row = new Object[result.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = phones.getString(phones.getColumnIndexOrThrow(result.getColumnName(i)));
                    }
                    result.addRow(row);
                }
            }
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        values = new ContentValues(values);
        switch (match) {
            case SMS_INBOX:
            case SMS_SENT:
                values.put("type", match == SMS_INBOX ? Telephony.Sms.MESSAGE_TYPE_INBOX : Telephony.Sms.MESSAGE_TYPE_SENT);
                // the folder gives the type, the rest is as for content://sms
            case SMS:
                if (!values.containsKey("thread_id")) {
                    // Messages with one address share a thread, as on the device.
                    values.put("thread_id", DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT thread_id FROM sms"
                                    + " WHERE address IS ? LIMIT 1), (SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms))",
                            new String[]{values.getAsString("address")}));
                }
                break;
            case RAW_CONTACTS:
            case DATA:
            case CALLS:
                break;
            default:
                throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        long id = db.insertOrThrow(table(scope(uri)[0]), null, values);
        if (match == RAW_CONTACTS) {
            // Each raw contact is its own contact.
            ContentValues contact = new ContentValues();
            contact.put("contact_id", id);
            db.update("raw_contacts", contact, "_id = ?", new String[]{String.valueOf(id)});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Deletes the rows the URI and selection pick; deleting a contact also removes its data rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] scope = scope(uri);
        String where = where(scope, selection);
        int count = db.delete(table(scope[0]), "_id IN (SELECT _id FROM " + scope[0]
                + (where == null ? "" : " WHERE " + where) + ")", whereArgs(scope, selectionArgs));
        db.delete("data", "raw_contact_id NOT IN (SELECT _id FROM raw_contacts)", null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] scope = scope(uri);
        String where = where(scope, selection);
        return db.update(table(scope[0]), values, "_id IN (SELECT _id FROM " + scope[0]
                + (where == null ? "" : " WHERE " + where) + ")", whereArgs(scope, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
