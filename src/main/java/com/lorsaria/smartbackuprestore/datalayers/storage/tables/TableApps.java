/*
 * Stores the list of apps as name and package-name rows in tbl_apps and reads them back as
 * AppListModel objects. Each instance opens the shared writable database once in its constructor
 * and reuses it for every insert, query and delete. Rows are matched by package name, and
 * createTableApps supplies the schema that DbHelper runs on first creation.
 */
package com.lorsaria.smartbackuprestore.datalayers.storage.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorsaria.smartbackuprestore.datalayers.model.AppListModel;
import com.lorsaria.smartbackuprestore.datalayers.storage.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class TableApps {

    public static final String TBL_APPS = "tbl_apps";

    //column Names
    static final String KEY_APP_NAME = "app_name";
    static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_APP_ID = "app_id";
    private SQLiteDatabase sqLiteDatabase;

    public TableApps(Context context) {
        sqLiteDatabase = DbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Inserts one row per list entry with no duplicate check, and an empty list writes nothing.
     * insert reports a failed row by returning -1 rather than throwing, so such a row is skipped
     * and the loop goes on.
     */
    public void addAppsForFirstRun(List<AppListModel> appList) {

        for (AppListModel app : appList) {
            ContentValues values = new ContentValues();
            values.put(KEY_APP_NAME, app.getAppName());
            values.put(KEY_PACKAGE_NAME, app.getAppPackageName());
            try {
                sqLiteDatabase.insert(TBL_APPS, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<AppListModel> getInstalledAppsFromDB() {
        ArrayList<AppListModel> values = new ArrayList<>();
        // All columns and rows, in whatever order SQLite returns them, since no ORDER BY is given.
        Cursor cursor = sqLiteDatabase.query(TBL_APPS, null, null, null, null, null, null);

        if (cursor != null) {
            // Checking the count first keeps the do-while from reading a row when the table is
            // empty; the caller then gets an empty list.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int appNameIndex = cursor.getColumnIndexOrThrow(KEY_APP_NAME);
                    String appNameStr = cursor.getString(appNameIndex);
                    int packageNameIndex = cursor.getColumnIndexOrThrow(KEY_PACKAGE_NAME);
                    String packageNameStr = cursor.getString(packageNameIndex);
                    values.add(new AppListModel(appNameStr, packageNameStr));
                } while (cursor.moveToNext());
            }
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return values;
    }

    public void addNewAppIntoDb(AppListModel appListModel) {
        ContentValues values = new ContentValues();
        values.put(KEY_APP_NAME, appListModel.getAppName());
        values.put(KEY_PACKAGE_NAME, appListModel.getAppPackageName());
        try {
            sqLiteDatabase.insert(TBL_APPS, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row with this package name, so a package added twice disappears in one call;
     * an unknown name deletes nothing.
     */
    public void removeAppFromDb(String packageName) {
        try {
            sqLiteDatabase.delete(TBL_APPS, KEY_PACKAGE_NAME + " =?", new String[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   /**
    * app_id is filled in by SQLite and is never read back by this class.
    */
   public static final String createTableApps(){
         return "CREATE TABLE " + TBL_APPS + "("
                 + KEY_APP_ID + " integer primary key autoincrement,"
                 + KEY_APP_NAME + " text,"
                 + KEY_PACKAGE_NAME + " text"
                 + ");";
    }
}
