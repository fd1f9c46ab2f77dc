package com.lorsaria.smartbackuprestore.datalayers.model;

/**
 * One app advertised by the ad server: its name, the URL of its logo and the store URL opened
 * when it is tapped. Field names match the server's JSON keys.
 */
public class AdsOfThisCategory {
    private String appName;
    private String appLogo;
    private String playStoreUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
