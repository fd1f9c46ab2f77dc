package com.lorsaria.smartbackuprestore.datalayers.model;

/**
 * One row of an SMS backup view: the address, a message body and its date in milliseconds.
 */
public class SmsThreadModel {
    private String address;
    private long date;
    private String body;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
