/*
 * Holds one note's title, text and times, and converts it to and from a Parcel so it can pass
 * between screens. writeToParcel writes id, title, detail, created time and modified time in that
 * order, and CREATOR rebuilds the note through the Parcel constructor, which reads them back in
 * the same order.
 */
package com.lorsaria.smartbackuprestore.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One note. Times are in milliseconds. It is Parcelable so that a note can be handed to the edit
 * screen; writeToParcel and the Parcel constructor must keep the same field order.
 */
public class NoteModel implements Parcelable {
    /**
     * Android looks up this field to rebuild notes from a Parcel, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<NoteModel> CREATOR = new Creator<NoteModel>() {
        @Override
        public NoteModel createFromParcel(Parcel source) {
            return new NoteModel(source);
        }

        @Override
        public NoteModel[] newArray(int size) {
            return new NoteModel[size];
        }
    };
    /**
     * Stays 0 until setId is called, since neither public constructor sets it.
     */
    private int id;
    private String noteTitle;
    private String noteDetail;
    private long noteCreatedTime;
    private long noteModifiedTime;

    public NoteModel() {
    }

    /**
     * A new note has no id yet; the database assigns it on insert.
     */
    public NoteModel(String noteTitle, String noteDetail, long noteCreatedTime, long noteModifiedTime) {
        this.noteTitle = noteTitle;
        this.noteDetail = noteDetail;
        this.noteCreatedTime = noteCreatedTime;
        this.noteModifiedTime = noteModifiedTime;
    }

    /**
     * Reads in the order writeToParcel writes; swapping two reads of the same type, such as title
     * and detail, would silently swap those fields.
     */
    protected NoteModel(Parcel in) {
        this.id = in.readInt();
        this.noteTitle = in.readString();
        this.noteDetail = in.readString();
        this.noteCreatedTime = in.readLong();
        this.noteModifiedTime = in.readLong();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public String getNoteDetail() {
        return noteDetail;
    }

    public void setNoteDetail(String noteDetail) {
        this.noteDetail = noteDetail;
    }

    public long getNoteCreatedTime() {
        return noteCreatedTime;
    }

    public void setNoteCreatedTime(long noteCreatedTime) {
        this.noteCreatedTime = noteCreatedTime;
    }

    public long getNoteModifiedTime() {
        return noteModifiedTime;
    }

    public void setNoteModifiedTime(long noteModifiedTime) {
        this.noteModifiedTime = noteModifiedTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeString accepts null and readString returns it, so a note with no title or detail
        // still comes back with null there.
        dest.writeString(this.noteTitle);
        dest.writeString(this.noteDetail);
        dest.writeLong(this.noteCreatedTime);
        dest.writeLong(this.noteModifiedTime);
    }
}
