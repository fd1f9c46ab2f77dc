package com.lorsaria.smartbackuprestore.datalayers.model;

import java.util.List;

/**
 * The ad server's answer to getAds: the apps to advertise, and the status-change notice shown
 * instead of the app when the app has been moved or suspended. Field names match the JSON keys.
 */
public class AdDataResponse {
    private List<AdsOfThisCategory> data;
    private ChangeStatus changeStatus;

    public List<AdsOfThisCategory> getData() {
        return data;
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }
}
