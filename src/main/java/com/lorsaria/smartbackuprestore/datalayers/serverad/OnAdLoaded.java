/*
 * Callback through which an ad load reports whether it succeeded.
 */
package com.lorsaria.smartbackuprestore.datalayers.serverad;

public interface OnAdLoaded {

    public void adLoad(boolean isLoaded);

}
