/*
 * Empty service that refuses binding by returning null from onBind.
 */
package com.lorsaria.smartbackuprestore.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HeadlessSmsSendService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
