package com.lorsaria.smartbackuprestore.datalayers.model;

import java.io.File;

/**
 * One backup file in the "My backups" list. The file type uses StaticData's numbering: APK 0,
 * SMS 1, contacts 2, call logs 3.
 */
public class MyBackupsModel {
    private int fileType;
    private File file;

    public MyBackupsModel(int fileType, File file) {
        this.fileType = fileType;
        this.file = file;
    }

    public int getFileType() {
        return fileType;
    }

    public File getFile() {
        return file;
    }
}
