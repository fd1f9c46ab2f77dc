/*
 * Wraps Android runtime-permission checks and requests for both activities and fragments, and
 * shows a non-cancelable dialog after a denial whose Allow and Skip buttons dismiss it and then
 * run the caller's listeners. The static requestPermissionDialog field holds the dialog shown most
 * recently, so hideDialogWhenDeniedPermission can dismiss and clear it from elsewhere. The
 * dialog's width comes from StaticData.SCREEN_WIDTH, which must be set before the dialog is shown.
 * Three backup checks each need the matching data permission plus both external-storage
 * permissions.
 */
package com.lorsaria.smartbackuprestore.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.utils.logger.CustomLog;

public class PermissionUtils {
    /**
     * Reassigned on each showDialogWhenDeniedPermission call and set to null by
     * hideDialogWhenDeniedPermission.
     */
    static Dialog requestPermissionDialog;

    /**
     * Returns false at the first permission that is not granted, so an empty array yields true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True as soon as any one permission needs a rationale, and false for an empty array, unlike
     * the Activity overload below, which needs every permission to qualify.
     */
    public static boolean shouldShowRequestPermissions(Fragment fragment, String[] permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission))
                return true;
        }
        return false;
    }

    /**
     * On API 23 and above this returns false at the first permission that needs no rationale;
     * below API 23 the check is skipped, so the result is true, as it is for an empty array.
     */
    public static boolean shouldShowRequestPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!activity.shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    public static boolean shouldShowRequestPermission(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean shouldShowRequestPermission(Fragment fragment, String permission) {
        return fragment.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult with the same requestCode.
     */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Unlike the Activity overload, the result is delivered to this fragment's
     * onRequestPermissionsResult.
     */
    public static void requestPermission(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void showDialogWhenDeniedPermission(final Activity activity, String msg, String purposePermissionMsg, final View.OnClickListener allowListener, final View.OnClickListener skipListener) {
        // Each button closes its own dialog, even after a newer one has taken the static field.
        final Dialog dialog = new Dialog(activity);
        // Keeping the reference in the static field lets hideDialogWhenDeniedPermission close this
        // dialog later without being passed it.
        requestPermissionDialog = dialog;
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestPermissionDialog.setContentView(R.layout.dialog_external_permisions);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = requestPermissionDialog.getWindow();
        if (window != null) {
            // Copying the current attributes first means only the width and height below change;
            // the transparent background lets the layout's own shape show.
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // This overrides the MATCH_PARENT width with 90% of the screen, e.g. 1080 - 1080/10 =
            // 972 px; if SCREEN_WIDTH is still at its default of 0, the width becomes 0.
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }
        // These ids must exist in dialog_external_permisions; otherwise the lookups return null
        // and the setText calls below throw.
        TextView allowTextView = requestPermissionDialog.findViewById(R.id.tvAllow);
        TextView skipTextView = requestPermissionDialog.findViewById(R.id.tvSkip);
        AppCompatTextView tvPermissionMsg = requestPermissionDialog.findViewById(R.id.tvPermissionMsg);
        AppCompatTextView tvPurposePermissionMsg = requestPermissionDialog.findViewById(R.id.tvPurposePermissionMsg);

        tvPermissionMsg.setText(msg);
        // A null or empty purpose text uses GONE, so the second line takes no space at all.
        if (TextUtils.isEmpty(purposePermissionMsg)) {
            tvPurposePermissionMsg.setVisibility(View.GONE);
        } else {
            tvPurposePermissionMsg.setVisibility(View.VISIBLE);
            tvPurposePermissionMsg.setText(purposePermissionMsg);
        }
        // Back presses and outside touches are ignored, so only the two buttons or
        // hideDialogWhenDeniedPermission can close the dialog.
        requestPermissionDialog.setCancelable(false);

        allowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the caller's listener runs; a null listener
                // throws only after the dismissal.
                dialog.dismiss();
                allowListener.onClick(view);
            }
        });

        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                skipListener.onClick(view);
            }
        });
        requestPermissionDialog.show();
    }

    /**
     * Dismisses only if the dialog is showing, but always logs and clears the field; any exception
     * from dismissing is caught and printed, so callers need no guard.
     */
    public static void hideDialogWhenDeniedPermission() {
        try {
            if (requestPermissionDialog != null && requestPermissionDialog.isShowing())
                requestPermissionDialog.dismiss();
            CustomLog.error("hideDialogWhenDeniedPermission", "dismiss");
            requestPermissionDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private static String getRequiredPermissionString(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return "";
    }

    /**
     * Only the first missing permission is tested, e.g. {READ_SMS granted, READ_CONTACTS missing}
     * asks only about READ_CONTACTS. The result is false below API 23 or when everything is
     * granted.
     */
    public static boolean hasPermissionDenied(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        String askPermissionToShowText = getRequiredPermissionString(activity, permissions);
        if (TextUtils.isEmpty(askPermissionToShowText))
            return false;
        return activity.shouldShowRequestPermissionRationale(askPermissionToShowText);
    }

    /**
     * Needs READ_SMS plus both storage permissions; any one missing gives false.
     */
    public static boolean hasPermissionToTakeSmsBackup(Context cnx) {
        final String[] minimumPermissionsList = {Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : minimumPermissionsList) {
            if (ContextCompat.checkSelfPermission(cnx, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same three-way check as the SMS variant, with READ_CONTACTS as the data permission.
     */
    public static boolean hasPermissionToTakeContactBackup(Context cnx) {
        final String[] minimumPermissionsList = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : minimumPermissionsList) {
            if (ContextCompat.checkSelfPermission(cnx, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same three-way check, with READ_CALL_LOG as the data permission.
     */
    public static boolean hasPermissionToTakeCallLogBackup(Context cnx) {
        final String[] minimumPermissionsList = {Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : minimumPermissionsList) {
            if (ContextCompat.checkSelfPermission(cnx, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
