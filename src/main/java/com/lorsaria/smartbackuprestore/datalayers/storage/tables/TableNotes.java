/*
 * Stores user notes in tbl_notes and supports create, update, delete and a full read ordered by
 * last change. Times travel as milliseconds in NoteModel but are stored as whole seconds, so each
 * write divides by 1000 and each read multiplies back. Update and delete find rows by note_id,
 * which SQLite assigns on insert, and getAllNotes is where callers get those ids. Every instance
 * works on the writable database opened once in its constructor.
 */
package com.lorsaria.smartbackuprestore.datalayers.storage.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorsaria.smartbackuprestore.datalayers.model.NoteModel;
import com.lorsaria.smartbackuprestore.datalayers.storage.DbHelper;
import com.lorsaria.smartbackuprestore.utils.logger.CustomLog;

import java.util.ArrayList;
import java.util.List;

public class TableNotes {

    public static final String TBL_NOTES = "tbl_notes";
    private static final String KEY_NOTE_ID = "note_id";
    private static final String KEY_NOTE_TITLE = "note_title";
    private static final String KEY_NOTE_DETAIL = "note_detail";
    private static final String KEY_NOTE_CREATED_TIME = "note_created_time";
    private static final String KEY_NOTE_MODIFIED_TIME = "note_modified_time";
    /**
     * Opened in the constructor from the process-wide DbHelper and used by every method.
     */
    private SQLiteDatabase sqLiteDatabase;

    public TableNotes(Context context) {
        sqLiteDatabase = DbHelper.getInstance(context).getWritableDatabase();
    }

    // inserting note into db
    public void addNewNote(NoteModel noteModel) {
        // note_id is left out so SQLite assigns the next autoincrement value, and the id carried
        // by noteModel is only logged. Dividing by 1000 drops the sub-second part: 1999 ms is
        // stored as 1 and read back as 1000.
        ContentValues values = new ContentValues();
        values.put(KEY_NOTE_TITLE, noteModel.getNoteTitle());
        values.put(KEY_NOTE_DETAIL, noteModel.getNoteDetail());
        values.put(KEY_NOTE_CREATED_TIME, noteModel.getNoteCreatedTime()/1000L);
        values.put(KEY_NOTE_MODIFIED_TIME, noteModel.getNoteModifiedTime()/1000L);
        CustomLog.error("Note ID", String.valueOf(noteModel.getId()) );
        try {
            sqLiteDatabase.insert(TBL_NOTES, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //update already created note into db
    public void updateNote(NoteModel noteModel) {
        // Rewrites every column of the row whose note_id matches noteModel's id, including the id
        // itself with the same value; if no row matches, nothing changes and no error is raised.
        ContentValues values = new ContentValues();
        values.put(KEY_NOTE_ID, noteModel.getId());
        values.put(KEY_NOTE_TITLE, noteModel.getNoteTitle());
        values.put(KEY_NOTE_DETAIL, noteModel.getNoteDetail());
        values.put(KEY_NOTE_CREATED_TIME, noteModel.getNoteCreatedTime()/1000L);
        values.put(KEY_NOTE_MODIFIED_TIME, noteModel.getNoteModifiedTime()/1000L);
        CustomLog.error("Note ID", String.valueOf(noteModel.getId()) );
        try {
            sqLiteDatabase.update(TBL_NOTES, values, "note_id = ?", new String[]{String.valueOf(noteModel.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param noteModels take list of note models to delete from db
     */
    public boolean deleteNotes(List<NoteModel> noteModels) {

        // Starts true so an empty list reports success; each note is deleted on its own, and one
        // that fails or is not found sets false without stopping the rest.
        boolean isDeleted = true;

        for (NoteModel noteModel : noteModels) {
            if(!deleteSingleNote(noteModel.getId()))
                isDeleted = false;
        }

        return isDeleted;
    }

    /**
     * @param noteId we require id of note to delete it from db
     */
    public boolean deleteSingleNote(int noteId) {
        // Returns true only when at least one row was removed; a missing id or a thrown exception
        // leaves it false.
        boolean isDeleted = false;
        try {
            int delete = sqLiteDatabase.delete(TBL_NOTES, "note_id = ?", new String[]{String.valueOf(noteId)});
            if (delete > 0)
                isDeleted = true;
            else
                isDeleted = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDeleted;
    }

    public List<NoteModel> getAllNotes() {

        List<NoteModel> arrNote = new ArrayList<>();

        Cursor cursor;

        try {
            // Sorted ascending by modified seconds here, then read from the last row backwards, so
            // the list is most recently modified first.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TBL_NOTES + " ORDER BY " + KEY_NOTE_MODIFIED_TIME + " ASC", null);

            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    if (cursor.moveToLast()) {
                        // Column positions are looked up once before the loop, since they are the
                        // same for every row.
                        int noteId = cursor.getColumnIndex(KEY_NOTE_ID);
                        int noteTitle = cursor.getColumnIndex(KEY_NOTE_TITLE);
                        int noteDetail = cursor.getColumnIndex(KEY_NOTE_DETAIL);
                        int noteCreatedTime = cursor.getColumnIndex(KEY_NOTE_CREATED_TIME);
                        int noteModifiedTime = cursor.getColumnIndex(KEY_NOTE_MODIFIED_TIME);

                        do {
                            NoteModel noteModel = new NoteModel();
                            noteModel.setId(cursor.getInt(noteId));
                            noteModel.setNoteTitle(cursor.getString(noteTitle));
                            noteModel.setNoteDetail(cursor.getString(noteDetail));
                            noteModel.setNoteCreatedTime(cursor.getLong(noteCreatedTime) * 1000L);
                            noteModel.setNoteModifiedTime(cursor.getLong(noteModifiedTime) * 1000L);

                            arrNote.add(noteModel);

                        } while (cursor.moveToPrevious());
                    }
                }

                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // An exception anywhere in the query or loop ends the read and returns the notes
            // gathered so far.
            e.printStackTrace();
        }

        return arrNote;
    }

    /**
     * The time columns are INTEGER, so ORDER BY on note_modified_time compares numbers, not text.
     */
    public static final String createTableNotes() {
            return "CREATE TABLE " + TBL_NOTES + "("
                    + KEY_NOTE_ID + " integer primary key autoincrement,"
                    + KEY_NOTE_TITLE + " text,"
                    + KEY_NOTE_DETAIL + " text,"
                    + KEY_NOTE_CREATED_TIME + " INTEGER,"
                    + KEY_NOTE_MODIFIED_TIME + " INTEGER"
                    + ");";
    }
}
