/*
 * Holds one app entry for listing and selection: name, package, source path, split paths, icon,
 * version, install and update times, size and a selected flag. Three constructors fill different
 * subsets, and any field they skip keeps its Java default (null, 0, 0.0 or false). Four static
 * comparators sort lists of entries. One sorts by name; the others sort newest or largest first by
 * update time, install time or size.
 */
package com.lorsaria.smartbackuprestore.datalayers.model;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class AppListModel {
    private String appName, appVersion,appSourceDir;
    private Drawable appIcon;
    private String appPackageName;
    private long appInstalledDate;
    /**
     * Paths of split parts kept alongside appSourceDir. This is null when the entry is built with
     * the two-argument constructor.
     */
    private String[] splitDirectory;
    private long appUpdateDate;
    private double appSize;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected;



    public AppListModel(String appName, Drawable appIcon, String appPackageName, String appSourceDir, String appVersion, long appInstalledDate, long appUpdateDate, double appSize, String[] splitDirectory) {
        this.appName = appName;
        this.appIcon = appIcon;
        this.appPackageName = appPackageName;
        this.appSourceDir = appSourceDir;
        this.appVersion = appVersion;
        this.appInstalledDate = appInstalledDate;
        this.appUpdateDate=appUpdateDate;
        this.appSize = appSize;
        this.splitDirectory = splitDirectory;
    }


    /**
     * Leaves icon, version and source paths null, dates 0 and size 0.0. The date and size
     * comparators therefore place such entries last, as the oldest and smallest.
     */
    public AppListModel(String appName, String appPackageName) {
        this.appName = appName;
        this.appPackageName = appPackageName;
    }

    /**
     * The splitPath argument is stored as appSourceDir.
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

    public long getAppInstalledDate() {
        return appInstalledDate;
    }

    public void setAppInstalledDate(long appInstalledDate) {
        this.appInstalledDate = appInstalledDate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }



    public double getAppSize() {
        return appSize;
    }

    /**
     * Takes a long but stores it in a double field, so getAppSize returns it widened.
     */
    public void setAppSize(long appSize) {
        this.appSize = appSize;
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
    public static Comparator<AppListModel> sortByAppName = new Comparator<AppListModel>() {
        @Override
        public int compare(AppListModel o1, AppListModel o2) {
            // Upper-casing both names makes the order ignore letter case. A null name throws
            // NullPointerException.
            String o1AppName=o1.getAppName().toUpperCase();
            String o2AppName=o2.getAppName().toUpperCase();
            return o1AppName.compareTo(o2AppName);
        }
    };
    public static Comparator<AppListModel> sortByAppUpdateDate = new Comparator<AppListModel>() {
        @Override
        public int compare(AppListModel o1, AppListModel o2) {
          Long o1UpdateDate=o1.getAppUpdateDate();
            Long o2UpdateDate=o2.getAppUpdateDate();
            // The arguments are compared in reverse, so later update times sort first: dates 100
            // and 200 come out in the order 200, 100.
            return o2UpdateDate.compareTo(o1UpdateDate);
        }
    };
    public static Comparator<AppListModel> sortByAppInstallDate = new Comparator<AppListModel>() {
        @Override
        public int compare(AppListModel o1, AppListModel o2) {
            Long o1InstalledDate=o1.getAppInstalledDate();
            Long o2InstalledDate=o2.getAppInstalledDate();

            // Reversed like the update-date comparator, so the most recently installed entries
            // come first.
            return o2InstalledDate.compareTo(o1InstalledDate);
        }
    };
    public static Comparator<AppListModel> sortBySize = new Comparator<AppListModel>() {
        @Override
        public int compare(AppListModel o1, AppListModel o2) {
            Double o1AppSize=o1.getAppSize();
            Double o2AppSize=o2.getAppSize();

            // Sorts by size, largest first. Double.compareTo ranks NaN above every other value, so
            // NaN sizes come first here.
            return o2AppSize.compareTo(o1AppSize);


        }
    };

}
