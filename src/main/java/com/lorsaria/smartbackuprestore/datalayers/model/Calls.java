package com.lorsaria.smartbackuprestore.datalayers.model;

/**
 * One call-log entry. Every field is text: the type is the localized label (dialled, received or
 * missed), the date is the call time in milliseconds and the duration is in seconds, as read from
 * the device or a backup CSV row.
 */
public class Calls {
    private String id;
    private String img;
    private String name;
    private String number;
    private String type;
    private String date;
    private String duration;
    private boolean isSelected;

    public Calls() {
    }

    public Calls(String id, String img, String name, String number, String type, String date, String duration, boolean isSelected) {
        this.id = id;
        this.img = img;
        this.name = name;
        this.number = number;
        this.type = type;
        this.date = date;
        this.duration = duration;
        this.isSelected = isSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
