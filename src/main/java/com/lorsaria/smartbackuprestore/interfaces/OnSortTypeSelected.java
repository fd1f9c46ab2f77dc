/*
 * Callback with one method per sort order: name, size, install and update.
 */
package com.lorsaria.smartbackuprestore.interfaces;

public interface OnSortTypeSelected {
    public void sortByName();

    public void sortBySize();

    public void sortByInstall();

    public void sortByUpdate();
}
