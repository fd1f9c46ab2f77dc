package com.lorsaria.smartbackuprestore.datalayers.model;

/**
 * One message as read from the SMS provider, every column kept as text, ready to be written as a
 * backup CSV row.
 */
public class SmsData {
    private String id;
    private String threadId;
    private String address;
    private String person;
    private String date;
    private String body;
    private String type;

    public SmsData(String id, String threadId, String address, String person, String date, String body, String type) {
        this.id = id;
        this.threadId = threadId;
        this.address = address;
        this.person = person;
        this.date = date;
        this.body = body;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getAddress() {
        return address;
    }

    public String getPerson() {
        return person;
    }

    public String getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }

    public String getType() {
        return type;
    }
}
