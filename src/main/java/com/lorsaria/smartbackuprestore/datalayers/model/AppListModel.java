package com.lorsaria.smartbackuprestore.datalayers.model;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

/**
 * One installed app or split package in the app list. The two shorter constructors leave the icon,
 * version, dates and size unset, so dates and size stay at 0.
 */
public class AppListModel {
    private String appName, appVersion,appSourceDir;
    private Drawable appIcon;
    private String appPackageName;
    private long appinstalledDate;
    private String[] splitDirectory;
    private long appUpdateDate;
    private double appsize;
    private boolean isSelected;



    public AppListModel(String appName, Drawable appIcon, String appPackageName, String appSourceDir, String appVersion, long appinstalledDate, long appUpdateDate, double appsize, String[] splitDirectory) {
        this.appName = appName;
        this.appIcon = appIcon;
        this.appPackageName = appPackageName;
        this.appSourceDir = appSourceDir;
        this.appVersion = appVersion;
        this.appinstalledDate = appinstalledDate;
        this.appUpdateDate=appUpdateDate;
        this.appsize = appsize;
        this.splitDirectory = splitDirectory;
    }


    public AppListModel(String appName, String appPackageName) {
        this.appName = appName;
        this.appPackageName = appPackageName;
    }

    /**
     * The split path is stored as the source directory.
     */
    public AppListModel(String appName, String appPackageName, String splitPath, String[] splitDirectory) {
        this.appName = appName;
        this.appPackageName = appPackageName;
        this.appSourceDir = splitPath;
        this.splitDirectory = splitDirectory;
    }

    public String getAppSourceDir() {
        return appSourceDir;
    }

    public void setAppSourceDir(String appSourceDir) {
        this.appSourceDir = appSourceDir;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getAppinstalledDate() {
        return appinstalledDate;
    }

    public void setAppinstalledDate(long appinstalledDate) {
        this.appinstalledDate = appinstalledDate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }



    public double getAppsize() {
        return appsize;
    }

    /**
     * Takes a long but stores it in a double field, so getAppsize returns it widened.
     */
    public void setAppsize(long appsize) {
        this.appsize = appsize;
    }

    public long getAppUpdateDate() {
        return appUpdateDate;
    }

    public void setAppUpdateDate(long appUpdateDate) {
        this.appUpdateDate = appUpdateDate;
    }

    public String[] getSplitDirectory() {
        return splitDirectory;
    }

    public void setSplitDirectory(String[] splitDirectory) {
        this.splitDirectory = splitDirectory;
    }
    /**
     * Sorts A to Z while ignoring case, because both names are upper-cased first. A null app name
     * throws.
     */
    public static Comparator<AppListModel> sortByAppName = new Comparator<AppListModel>() {
        @Override
        public int compare(AppListModel o1, AppListModel o2) {
            String o1AppName=o1.getAppName().toUpperCase();
            String o2AppName=o2.getAppName().toUpperCase();
            return o1AppName.compareTo(o2AppName);
        }
    };
    /**
     * Newest first, because o2 is compared to o1. Entries built without dates carry 0 and sort
     * last.
     */
    public static Comparator<AppListModel> sortByappUpdateDate = new Comparator<AppListModel>() {
        @Override
        public int compare(AppListModel o1, AppListModel o2) {
          Long o1AppName=o1.getAppUpdateDate();
            Long o2AppName=o2.getAppUpdateDate();
            return o2AppName.compareTo(o1AppName);
        }
    };
    /**
     * Newest install first. Entries built without dates carry 0 and end up last.
     */
    public static Comparator<AppListModel> sortByappInstallDate = new Comparator<AppListModel>() {
        @Override
        public int compare(AppListModel o1, AppListModel o2) {
            Long o1AppName=o1.getAppinstalledDate();
            Long o2AppName=o2.getAppinstalledDate();

            return o2AppName.compareTo(o1AppName);
        }
    };
    /**
     * Largest first. Entries built without a size carry 0.0 and sort last.
     */
    public static Comparator<AppListModel> sortBySize = new Comparator<AppListModel>() {
        @Override
        public int compare(AppListModel o1, AppListModel o2) {
            Double o1AppName=o1.getAppsize();
            Double o2AppName=o2.getAppsize();

            return o2AppName.compareTo(o1AppName);


        }
    };

}
