package com.lorsaria.smartbackuprestore.datalayers.model;

/**
 * Holds one phone number of a contact, which is null until set.
 */
public class ContactNumberData {
    private String contactNumber;

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
