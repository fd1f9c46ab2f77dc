/*
 * Handles the status callback that PackageInstaller delivers for an install session, acting once
 * per start and then stopping itself. A pending-user-action status opens the system confirmation
 * screen and sets the shared StaticData.IGNORE_BACKUP flag. Success shows a toast and clears the
 * flag two seconds later. Any other status shows a failure toast and clears the flag at once.
 */
package com.lorsaria.smartbackuprestore.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.lorsaria.smartbackuprestore.utils.logger.CustomLog;

public class APKInstallService extends Service {

    private static final String TAG = "APKInstallService";


    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // -999 is the fallback when the extra is missing; it matches no case, so it lands in the
        // failure branch.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -999);
        switch (status) {
            case PackageInstaller.STATUS_PENDING_USER_ACTION:
                StaticData.IGNORE_BACKUP = true;
                // The user has to confirm the install.
                Intent confirmIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                // A service has no activity task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CustomLog.error("App installed", "User action");
                try {
                    startActivity(confirmIntent);
                } catch (Exception e) {
                }
                break;
            case PackageInstaller.STATUS_SUCCESS:
                Toast.makeText(this, R.string.app_installed_successfully, Toast.LENGTH_SHORT).show();
                CustomLog.error("App installed", "Success");
                // The Handler is built on the thread running onStartCommand, the main thread, so
                // the flag is cleared there two seconds later rather than immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StaticData.IGNORE_BACKUP = false;
                    }
                }, 2000);
                break;
            case PackageInstaller.STATUS_FAILURE:
            case PackageInstaller.STATUS_FAILURE_ABORTED:
            case PackageInstaller.STATUS_FAILURE_BLOCKED:
            case PackageInstaller.STATUS_FAILURE_CONFLICT:
            case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
            case PackageInstaller.STATUS_FAILURE_INVALID:
            default:
                Toast.makeText(this, R.string.failed_to_install_application, Toast.LENGTH_SHORT).show();
                CustomLog.error("App installed", "default");
                StaticData.IGNORE_BACKUP = false;
                break;
        }

        stopSelf();

        return START_NOT_STICKY;
    }
}
