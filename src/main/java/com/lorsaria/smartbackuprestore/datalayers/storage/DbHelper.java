/*
 * Keeps one SQLite helper per process for the database that the three table classes share; each of
 * them calls getInstance and opens a writable database from it. The first open runs each table's
 * CREATE statement, and a version change drops all three tables and rebuilds them empty.
 */
package com.lorsaria.smartbackuprestore.datalayers.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorsaria.smartbackuprestore.datalayers.storage.tables.TableApps;
import com.lorsaria.smartbackuprestore.datalayers.storage.tables.TableCalls;
import com.lorsaria.smartbackuprestore.datalayers.storage.tables.TableNotes;

// Database Helper
public class DbHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DbHelper sInstance;
    // Database Name
    private static final String DATABASE_NAME = "CallReminderData";


    /**
     * Synchronized so two threads arriving before the first call finishes cannot each build a
     * helper.
     */
    public static synchronized DbHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new DbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(TableCalls.createCallsTable());
        database.execSQL(TableApps.createTableApps());
        database.execSQL(TableNotes.createTableNotes());
    }

    /**
     * Rows are not migrated: every table is dropped, then onCreate recreates it, so data stored
     * under the old version is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TableCalls.TBL_CALL);
        db.execSQL("DROP TABLE IF EXISTS " + TableApps.TBL_APPS);
        db.execSQL("DROP TABLE IF EXISTS " + TableNotes.TBL_NOTES);

        onCreate(db);
    }
}
