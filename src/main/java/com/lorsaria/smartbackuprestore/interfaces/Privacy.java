/*
 * Single-method callback, getPrivacy, taking no arguments and returning nothing.
 */
package com.lorsaria.smartbackuprestore.interfaces;

public interface Privacy {
    public void getPrivacy();
}
