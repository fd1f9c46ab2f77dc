/*
 * Carries one contact's fields between reading and writing code as a plain holder: each setter
 * stores the reference it is given and each getter returns that same object, so nothing is copied
 * or checked on the way.
 */
package com.lorsaria.smartbackuprestore.datalayers.model;

import java.util.ArrayList;

/**
 * One device contact with its numbers, emails, note and addresses. The image is the photo as
 * JPEG bytes, or null when the contact has none; the note id is the provider's data row id of
 * the note.
 */
public class ContactData {
    private String contactId;
    private String contactName;
    /**
     * Kept as passed in, so a caller that later changes the array also changes this contact's
     * photo.
     */
    private byte[] contactImage;
    private String noteId;
    private String note;
    /**
     * The three lists stay null until their setters run, so readers must handle null as well as an
     * empty list.
     */
    private ArrayList<ContactNumberData> lstContactNumberDatas;
    private ArrayList<EmailData> lstEmailDatas;
    private ArrayList<AddressData> lstAddressData;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public byte[] getContactImage() {
        return contactImage;
    }

    public void setContactImage(byte[] contactImage) {
        this.contactImage = contactImage;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the stored list itself, so adding to it adds numbers to this contact without calling
     * the setter.
     */
    public ArrayList<ContactNumberData> getLstContactNumberDatas() {
        return lstContactNumberDatas;
    }

    public void setLstContactNumberDatas(ArrayList<ContactNumberData> lstContactNumberDatas) {
        this.lstContactNumberDatas = lstContactNumberDatas;
    }

    public ArrayList<EmailData> getLstEmailDatas() {
        return lstEmailDatas;
    }

    public void setLstEmailDatas(ArrayList<EmailData> lstEmailDatas) {
        this.lstEmailDatas = lstEmailDatas;
    }

    public ArrayList<AddressData> getLstAddressData() {
        return lstAddressData;
    }

    public void setLstAddressData(ArrayList<AddressData> lstAddressData) {
        this.lstAddressData = lstAddressData;
    }
}
