/*
 * Persists call-log entries in call_table and reads them back as Calls objects, newest date first.
 * Each field of a Calls is written as text, including date and duration. The instance keeps the
 * shared writable database opened in its constructor, and createCallsTable gives DbHelper the
 * schema.
 */
package com.lorsaria.smartbackuprestore.datalayers.storage.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorsaria.smartbackuprestore.datalayers.model.Calls;
import com.lorsaria.smartbackuprestore.datalayers.storage.DbHelper;

import java.util.ArrayList;

public class TableCalls {

    public static final String TBL_CALL = "call_table";
    static final String CALL_ID = "id";
    static final String CALL_NAME = "call_name";
    static final String CALL_NUMBER = "call_number";
    static final String CALL_DATE = "call_date";
    static final String CALL_DURATION = "call_duration";
    static final String CALL_IMAGE = "call_image";
    static final String CALL_TYPE = "call_type";
    private SQLiteDatabase sqLiteDatabase;

    public TableCalls(Context context) {
        sqLiteDatabase = DbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * The row id is assigned by SQLite, and the value returned by insert is discarded.
     */
    public void insertCallLog(Calls calls) {

        ContentValues values = new ContentValues();
        values.put(CALL_NAME, calls.getName());
        values.put(CALL_NUMBER, calls.getNumber());
        values.put(CALL_DATE, calls.getDate());
        values.put(CALL_DURATION, calls.getDuration());
        values.put(CALL_IMAGE, calls.getImg());
        values.put(CALL_TYPE, calls.getType());
        sqLiteDatabase.insert(TBL_CALL, null, values);

    }

    public ArrayList<Calls> getCallLog() {

        ArrayList<Calls> callList = new ArrayList<>();

        // call_date is a text column, so this sort is by string: "9" sorts after "10", and date
        // strings order by time only if written in a fixed-width, most-significant-first form.
        String selectQuery = "select * from "+ TBL_CALL +" ORDER BY " + CALL_DATE + " ASC";

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null) {

            // Starting at the last row and stepping back reverses the ascending sort, so the list
            // comes out in descending date order; an empty result makes moveToLast false and
            // returns an empty list.
            if (cursor.moveToLast()) {
                do {
                    Calls callLog = new Calls();
                    // Each column is looked up by name again on every row.
                    callLog.setName((cursor.getString(cursor.getColumnIndex(CALL_NAME))));
                    callLog.setNumber(cursor.getString(cursor.getColumnIndex(CALL_NUMBER)));
                    callLog.setDate(cursor.getString(cursor.getColumnIndex(CALL_DATE)));
                    callLog.setDuration(cursor.getString(cursor.getColumnIndex(CALL_DURATION)));
                    callLog.setImg(cursor.getString(cursor.getColumnIndex(CALL_IMAGE)));
                    callLog.setType(cursor.getString(cursor.getColumnIndex(CALL_TYPE)));
                    // The integer id is read with getString, so it reaches Calls as its decimal
                    // text, e.g. 42 becomes "42".
                    callLog.setId(cursor.getString(cursor.getColumnIndex(CALL_ID)));
                    callList.add(callLog);
                } while (cursor.moveToPrevious());
            }
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return callList;
    }

    public static final String createCallsTable(){
        return "CREATE TABLE " + TBL_CALL + "("
                + CALL_ID + " integer primary key autoincrement,"
                + CALL_NAME + " text,"
                + CALL_NUMBER + " text,"
                + CALL_DATE + " text,"
                + CALL_DURATION + " text,"
                + CALL_IMAGE + " text,"
                + CALL_TYPE + " text"
                + ");";
    }
}
