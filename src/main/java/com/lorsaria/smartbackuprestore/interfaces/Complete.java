/*
 * Single-method callback that a caller invokes to report that an operation has finished.
 */
package com.lorsaria.smartbackuprestore.interfaces;

public interface Complete {
    public void onComplete();
}
