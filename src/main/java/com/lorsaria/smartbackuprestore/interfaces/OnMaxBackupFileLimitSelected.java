/*
 * Callback that receives the chosen maximum number of backup files as an int.
 */
package com.lorsaria.smartbackuprestore.interfaces;

public interface OnMaxBackupFileLimitSelected {

    public void onMaxBackupFileSelected(int maxBackupLimitFiles);

}
