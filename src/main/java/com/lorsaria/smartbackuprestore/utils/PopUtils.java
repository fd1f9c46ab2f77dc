/*
 * Static helpers that build, fill and show the app's dialogs and its sort popup menu. Most methods
 * create a new Dialog from a layout resource, give its window a transparent background, look up
 * views by id, wire their clicks, and call show() last. The caller's choice comes back through
 * View.OnClickListener or the OnMaxBackupFileLimitSelected, OnSortTypeSelected and
 * OnLanguageSelected callbacks. Many dialogs set their width to nine tenths of
 * StaticData.SCREEN_WIDTH. The only state kept between calls is the static alertDialog field,
 * which the two default-SMS dialogs cancel and clear before they build their own.
 */
package com.lorsaria.smartbackuprestore.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.AdsOfThisCategory;
import com.lorsaria.smartbackuprestore.datalayers.model.MyBackupsModel;
import com.lorsaria.smartbackuprestore.interfaces.OnLanguageSelected;
import com.lorsaria.smartbackuprestore.interfaces.OnMaxBackupFileLimitSelected;
import com.lorsaria.smartbackuprestore.interfaces.OnSortTypeSelected;

public class PopUtils {

    /**
     * This reference is shared by every call in the class. showDialogToRemoveAppFromDefaultSmsApp
     * and showDialogToSetOurAppDefaultSmsApp cancel any dialog held here and set it back to null
     * before they show a new one.
     */
    static AlertDialog alertDialog;

    /**
     * Passes red as false, so the negative button keeps the theme's text color. Either button
     * appears only if its listener is non-null.
     */
    public static void showCustomTwoButtonAlertDialog(Context activity, String title, String message, String button1, String button2, boolean removeCancelTouchListener, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {

        showCustomTwoButtonAlertDialog(activity, title, message, button1, button2, false, removeCancelTouchListener, listener1, listener2);

    }

    /**
     * Passes an empty second label and a null second listener. Because the full overload adds the
     * negative button only for a non-null listener, the dialog gets just the positive button.
     */
    public static void showCustomTwoButtonAlertDialog(Context activity, String title, String message, String button1, boolean removeCancelTouchListener, DialogInterface.OnClickListener listener) {

        showCustomTwoButtonAlertDialog(activity, title, message, button1, "", false, removeCancelTouchListener, listener, null);

}

    /**
     * Builds an AlertDialog through AlertDialog.Builder. Each button is added only when its
     * listener is non-null. When red is true, the negative button's text is painted red. Errors
     * during building or showing are printed and swallowed, so the caller is never told when
     * nothing was shown.
     */
    public static void showCustomTwoButtonAlertDialog(Context activity, String title, String message, String button1, String button2, boolean red, boolean removeCancelTouchListener, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // With a null context the method returns without showing anything and without any error.
        if (activity != null) {
            try {
                AlertDialog.Builder builder;
                // On API 21 and above the platform Material light alert theme is used. Older
                // devices fall back to the app's DialogTheme style.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
                }

                builder.setMessage(message);

                // TextUtils.isEmpty returns true for both null and "". A missing title therefore
                // becomes the app_name string, and the dialog is never left without a title.
                if (TextUtils.isEmpty(title)) {

                    String appName = activity.getResources().getString(R.string.app_name);

                    builder.setTitle(appName);
                } else {
                    builder.setTitle(title);
                }

                // A null listener1 leaves out the positive button entirely. The label in button1
                // is then ignored.
                if (listener1 != null) {
                    builder.setPositiveButton(button1, listener1);
                }

                if (listener2 != null) {
                    builder.setNegativeButton(button2, listener2);
                }

                // Cancelable means the back key closes the dialog whatever
                // removeCancelTouchListener says. That flag only controls taps outside the window.
                builder.setCancelable(true);

                final AlertDialog alert = builder.create();

                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

                // An AlertDialog's buttons can only be fetched once the dialog has been shown, so
                // the color change runs in the OnShowListener instead of right away.
                if (red) {
                    try {
                        alert.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                                        .setTextColor(android.graphics.Color.RED);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Despite its name, a true removeCancelTouchListener makes an outside tap close
                // the dialog, and false keeps the dialog open on such taps.
                if (removeCancelTouchListener) {
                    alert.setCanceledOnTouchOutside(true);
                } else {
                    alert.setCanceledOnTouchOutside(false);
                }

                alert.show();

            } catch (Exception exception) {
                // The exception is printed and dropped. The method returns normally even if the
                // dialog never appeared.
                exception.printStackTrace();
            }
        }
    }

    /**
     * Shows a titled list of items. The listener receives the dialog and the zero-based index of
     * the tapped entry, so tapping the second item passes 1. A null context shows nothing, and any
     * exception is printed and swallowed.
     */
    public static void showCustomAlertDialogWithItems(Context activity, CharSequence[] items, String title, DialogInterface.OnClickListener listener) {
        if (activity != null) {
            try {
                AlertDialog.Builder builder;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(activity);
                }

                builder.setTitle(title);
                // For a list set through setItems, tapping an entry calls the listener and the
                // AlertDialog closes itself. No separate dismiss call is needed.
                builder.setItems(items, listener);

                AlertDialog alertDialog = builder.create();

                alertDialog.show();

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Shows the rate-app dialog with five star images zooming one after another in a loop. Rate
     * closes the dialog and hands off to StaticUtils.rateApp. Not now only closes it. The
     * okClickListener argument is not called anywhere in this method.
     */
    public static void showRateAppDialog(Context context, View.OnClickListener okClickListener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_rate_app);
        // Taps outside the dialog leave it open. The back key can still cancel it, because the
        // dialog stays cancelable by default.
        dialog.setCanceledOnTouchOutside(false);

        // The transparent window background lets the layout's own shape and corners show, instead
        // of the default dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        ImageView ivstar1, ivstar2, ivstar3, ivstar4, ivstar5;

        ivstar1 = dialog.findViewById(R.id.ivstar1);
        ivstar2 = dialog.findViewById(R.id.ivstar2);
        ivstar3 = dialog.findViewById(R.id.ivstar3);
        ivstar4 = dialog.findViewById(R.id.ivstar4);
        ivstar5 = dialog.findViewById(R.id.ivstar5);

        // Each star gets its own Animation instance because each one carries a different end
        // listener. setAnimationListener replaces any earlier listener, so with one shared object
        // only the last star's listener would survive.
        final Animation zoomAnimationStar1 = AnimationUtils.loadAnimation(context, R.anim.zoom_rate);
        final Animation zoomAnimationStar2 = AnimationUtils.loadAnimation(context, R.anim.zoom_rate);
        final Animation zoomAnimationStar3 = AnimationUtils.loadAnimation(context, R.anim.zoom_rate);
        final Animation zoomAnimationStar4 = AnimationUtils.loadAnimation(context, R.anim.zoom_rate);
        final Animation zoomAnimationStar5 = AnimationUtils.loadAnimation(context, R.anim.zoom_rate);

        // Each star starts the next one's zoom when it ends; the last one restarts the first
        ivstar1.startAnimation(zoomAnimationStar1);

        // The listeners are attached in the same call that started star 1, before any frame runs
        // that animation. Star 1's end event is therefore still delivered.
        zoomAnimationStar1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // EMPTY
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivstar2.startAnimation(zoomAnimationStar2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // EMPTY
            }
        });

        zoomAnimationStar2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // EMPTY
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivstar3.startAnimation(zoomAnimationStar3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // EMPTY
            }
        });

        zoomAnimationStar3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // EMPTY
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivstar4.startAnimation(zoomAnimationStar4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // EMPTY
            }
        });

        zoomAnimationStar4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // EMPTY
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivstar5.startAnimation(zoomAnimationStar5);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // EMPTY
            }
        });

        zoomAnimationStar5.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // EMPTY
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting star 1 here closes the loop 1→2→3→4→5→1. The sequence keeps cycling
                // for as long as the views keep running animations.
                ivstar1.startAnimation(zoomAnimationStar1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // EMPTY
            }
        });

        TextView tvRate = dialog.findViewById(R.id.tvRate);
        TextView tvNotNow = dialog.findViewById(R.id.tvNotNow);

        // The dialog is dismissed before StaticUtils.rateApp runs. Whatever that call opens is not
        // covered by this dialog.
        tvRate.setOnClickListener(view -> {
            dialog.dismiss();
            StaticUtils.rateApp(context);
        });

        tvNotNow.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Shows an update prompt with the new version number. Update now forwards the click to the
     * caller and leaves closing the dialog to the caller. Later cancels the dialog.
     */
    public static void showDialogForUpdateApplication(Context context, String updateVersion, View.OnClickListener listener) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_app_update_available);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // This width is the one applied to the window. It is the screen width minus a tenth of
            // it, using integer division. For example, 1080 − 108 = 972 px, and 1085 − 108 = 977
            // px.
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }

        AppCompatTextView tvAppVersion = dialog.findViewById(R.id.tvAppVersion);
        AppCompatTextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        AppCompatTextView tvLater = dialog.findViewById(R.id.tvLater);

        // The version is appended straight after the new_version string, with no separator added
        // here. updateVersion must not be null, because String.concat throws NullPointerException
        // on null.
        tvAppVersion.setText(context.getResources().getString(R.string.new_version).concat(updateVersion));

        tvUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here, so it stays open unless the caller's listener
                // closes it or leaves the screen.
                listener.onClick(view);
            }
        });
        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() rather than dismiss() also notifies any cancel listener on the dialog
                // before it closes.
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Shows three actions for an installed app: backup, details and uninstall. For each one the
     * caller's listener runs first, and then the dialog is dismissed, so the listener runs while
     * the dialog is still visible.
     */
    public static void showDialogAppDetail(Context context, View.OnClickListener backupAppListener, View.OnClickListener uninstallAppListener, View.OnClickListener detailAppListener) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_app_backup);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }

        LinearLayout llDetail = dialog.findViewById(R.id.llDetail);
        LinearLayout llUninstall = dialog.findViewById(R.id.llUninstall);
        LinearLayout llBackup = dialog.findViewById(R.id.llBackup);

        llBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the listener throws, dismiss() is skipped and the dialog stays open.
                backupAppListener.onClick(view);
                dialog.dismiss();
            }
        });

        llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailAppListener.onClick(view);
                dialog.dismiss();


            }
        });
        llUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uninstallAppListener.onClick(view);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows install, delete and share actions for a backed-up app. Only the height and width are
     * overridden here, not a MATCH_PARENT width first.
     */
    public static void showDialogForDifferentOptionsOfBackupApp(Context context, View.OnClickListener installListener, View.OnClickListener deleteListener, View.OnClickListener shareListener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_backup_appclick);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }
        LinearLayout llInstall = dialog.findViewById(R.id.llInstall);
        LinearLayout llDelete = dialog.findViewById(R.id.llDelete);
        LinearLayout llShare = dialog.findViewById(R.id.llShare);

        // Install and delete dismiss the dialog before calling back. Share calls back first. Any
        // new dialog or screen opened by install or delete therefore appears after this one is
        // gone.
        llInstall.setOnClickListener(view -> {
            dialog.dismiss();
            installListener.onClick(view);
        });
        llDelete.setOnClickListener(view -> {
            dialog.dismiss();
            deleteListener.onClick(view);
        });
        llShare.setOnClickListener(view -> {
            shareListener.onClick(view);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Confirmation dialog for starting a backup. Ok runs the listener and then closes. Cancel only
     * closes.
     */
    public static void showBackupDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_backup);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        AppCompatTextView tvOk = dialog.findViewById(R.id.tvOk);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

        tvOk.setOnClickListener(view -> {
            listener.onClick(view);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Generic yes/no dialog built on the dialog_delete layout, with the caller's title, message
     * and optional image. Yes closes the dialog and then runs the listener. No only closes.
     */
    public static void showRestoreDialog(Context context, String okTitle, String message, View.OnClickListener listener, int imageToSet) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        AppCompatImageView ivImage = dialog.findViewById(R.id.ivImage);
        TextView dialogTitle = dialog.findViewById(R.id.dialogTitle);
        TextView dialogText = dialog.findViewById(R.id.dialogText);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);

        // Android never uses 0 as a resource id, so passing 0 keeps whatever image the layout
        // already declares.
        if (imageToSet != 0)
            ivImage.setImageResource(imageToSet);

        dialogText.setText(message);
        dialogTitle.setText(okTitle);

        tvYes.setOnClickListener(view -> {
            dialog.dismiss();
            listener.onClick(view);
        });
        tvNo.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Same dialog as showRestoreDialog, with the image fixed to img_delete.
     */
    public static void showDeleteDialog(Context context, String okTitle, String message, View.OnClickListener listener) {
        showRestoreDialog(context, okTitle, message, listener, R.drawable.img_delete);
    }

    /**
     * Reuses the empty-backup layout without changing its message, so the layout's own text is
     * shown. The single Ok button runs the listener and then closes.
     */
    public static void showAlertDialogForEmulator(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_empty_backup);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        AppCompatTextView tvOk = dialog.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(view -> {
            listener.onClick(view);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Lets the user pick how many backup files to keep: 5, 10, 15, 20, 30 or 0. The value 0 is
     * tied to the no-limit button. The chosen number goes to onMaxBackupFileSelected, and the
     * dialog closes.
     */
    public static void showDialogForMaxFilesToKeep(Context context, int selectedOption, OnMaxBackupFileLimitSelected onMaxBackupFileLimitSelected) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_max_backup_file_to_keep);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        RadioButton rbFive = dialog.findViewById(R.id.rbFive);
        RadioButton rbTen = dialog.findViewById(R.id.rbTen);
        RadioButton rbFifteen = dialog.findViewById(R.id.rbFifteen);
        RadioButton rbTwenty = dialog.findViewById(R.id.rbTwenty);
        RadioButton rbThirty = dialog.findViewById(R.id.rbThirty);
        RadioButton rbNoLimit = dialog.findViewById(R.id.rbNoLimit);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        // The current value is checked before any listener is attached, so this setChecked does
        // not trigger a callback. A value other than 5, 10, 15, 20, 30 or 0, such as 25, leaves
        // every button unchecked.
        switch (selectedOption) {

            case 5:
                rbFive.setChecked(true);
                break;

            case 10:
                rbTen.setChecked(true);
                break;

            case 15:
                rbFifteen.setChecked(true);
                break;

            case 20:
                rbTwenty.setChecked(true);
                break;

            case 30:
                rbThirty.setChecked(true);
                break;

            case 0:
                rbNoLimit.setChecked(true);
                break;
        }
        // Reports only when this button becomes checked (b is true). A button being unchecked as
        // another one is chosen passes false and is ignored.
        rbFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onMaxBackupFileLimitSelected.onMaxBackupFileSelected(5);
                    dialog.dismiss();
                }

            }
        });
        // Tapping the button that is already selected does not change its checked state, so the
        // listener above does not fire. This click handler still closes the dialog in that case,
        // without reporting a value.
        rbFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbFive.isChecked()) {
                    dialog.dismiss();
                }
            }
        });
        rbTen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onMaxBackupFileLimitSelected.onMaxBackupFileSelected(10);
                    dialog.dismiss();
                }
            }
        });
        rbTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbTen.isChecked()) {
                    dialog.dismiss();
                }
            }
        });

        rbFifteen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onMaxBackupFileLimitSelected.onMaxBackupFileSelected(15);
                    dialog.dismiss();
                }
            }
        });
        rbFifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbFifteen.isChecked()) {
                    dialog.dismiss();
                }
            }
        });
        rbTwenty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onMaxBackupFileLimitSelected.onMaxBackupFileSelected(20);
                    dialog.dismiss();
                }
            }
        });
        rbTwenty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbTwenty.isChecked()) {
                    dialog.dismiss();
                }
            }
        });

        rbThirty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onMaxBackupFileLimitSelected.onMaxBackupFileSelected(30);
                    dialog.dismiss();
                }
            }
        });
        rbThirty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbThirty.isChecked()) {
                    dialog.dismiss();
                }
            }
        });
        rbNoLimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // 0 is the value reported for the no-limit choice, matching case 0 of the
                    // switch above.
                    onMaxBackupFileLimitSelected.onMaxBackupFileSelected(0);
                    dialog.dismiss();
                }
            }
        });
        rbNoLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbNoLimit.isChecked()) {
                    dialog.dismiss();
                }
            }
        });
        // Cancel closes the dialog without calling the callback, so the stored setting stays as it
        // was.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reuses the max-files layout for picking a regular backup interval. Its six buttons are
     * relabeled, and the StaticData.BCKP_* constants are reported through the same
     * OnMaxBackupFileLimitSelected callback. The same reselect and cancel rules apply as in
     * showDialogForMaxFilesToKeep.
     */
    public static void showDialogForRegularBackup(Context context, String name, int selectedOption, OnMaxBackupFileLimitSelected onMaxBackupFileLimitSelected) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_max_backup_file_to_keep);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
        // name is substituted into the regular_backup_title string through String.format.
        tvTitle.setText(String.format(context.getString(R.string.regular_backup_title), name));
        // The button ids keep their max-file names. rbFive is the every-day option, rbTen every
        // three days, and so on down to rbNoLimit, which is never.
        RadioButton rbEveryDay = dialog.findViewById(R.id.rbFive);
        rbEveryDay.setText(R.string.everyday);

        RadioButton rbThreeDay = dialog.findViewById(R.id.rbTen);
        rbThreeDay.setText(R.string.every_3_days);

        RadioButton rbWeek = dialog.findViewById(R.id.rbFifteen);
        rbWeek.setText(R.string.every_week);

        RadioButton rbFifteenDays = dialog.findViewById(R.id.rbTwenty);
        rbFifteenDays.setText(R.string.every_15_days);

        RadioButton rbEveryMonth = dialog.findViewById(R.id.rbThirty);
        rbEveryMonth.setText(R.string.every_month);

        RadioButton rbNever = dialog.findViewById(R.id.rbNoLimit);
        rbNever.setText(R.string.never);

        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        // Java case labels must be distinct compile-time constants, so each BCKP_* value maps to
        // exactly one button. Any other value leaves all six unchecked.
        switch (selectedOption) {

            case StaticData.BCKP_EVERYDAY:
                rbEveryDay.setChecked(true);
                break;

            case StaticData.BCKP_3_DAY:
                rbThreeDay.setChecked(true);
                break;

            case StaticData.BCKP_EVERY_WEEK:
                rbWeek.setChecked(true);
                break;

            case StaticData.BCKP_EVERY_15_DAYS:
                rbFifteenDays.setChecked(true);
                break;

            case StaticData.BCKP_EVERY_MONTH:
                rbEveryMonth.setChecked(true);
                break;

            case StaticData.BCKP_NEVER:
                rbNever.setChecked(true);
                break;
        }
        rbEveryDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The StaticData constant, not the button's position, is what the caller
                    // receives.
                    onMaxBackupFileLimitSelected.onMaxBackupFileSelected(StaticData.BCKP_EVERYDAY);
                    dialog.dismiss();
                }

            }
        });
        rbEveryDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbEveryDay.isChecked()) {
                    dialog.dismiss();
                }
            }
        });
        rbThreeDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onMaxBackupFileLimitSelected.onMaxBackupFileSelected(StaticData.BCKP_3_DAY);
                    dialog.dismiss();
                }
            }
        });
        rbThreeDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbThreeDay.isChecked()) {
                    dialog.dismiss();
                }
            }
        });

        rbWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onMaxBackupFileLimitSelected.onMaxBackupFileSelected(StaticData.BCKP_EVERY_WEEK);
                    dialog.dismiss();
                }
            }
        });
        rbWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbWeek.isChecked()) {
                    dialog.dismiss();
                }
            }
        });
        rbFifteenDays.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onMaxBackupFileLimitSelected.onMaxBackupFileSelected(StaticData.BCKP_EVERY_15_DAYS);
                    dialog.dismiss();
                }
            }
        });
        rbFifteenDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbFifteenDays.isChecked()) {
                    dialog.dismiss();
                }
            }
        });

        rbEveryMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onMaxBackupFileLimitSelected.onMaxBackupFileSelected(StaticData.BCKP_EVERY_MONTH);
                    dialog.dismiss();
                }
            }
        });
        rbEveryMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbEveryMonth.isChecked()) {
                    dialog.dismiss();
                }
            }
        });
        rbNever.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onMaxBackupFileLimitSelected.onMaxBackupFileSelected(StaticData.BCKP_NEVER);
                    dialog.dismiss();
                }
            }
        });
        rbNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbNever.isChecked()) {
                    dialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the sort popup anchored to view. Each known menu id calls the matching
     * OnSortTypeSelected method.
     */
    public static void showPopUpDialogForSort(Context context, View view, OnSortTypeSelected onSortTypeSelected) {
        PopupMenu menu = new PopupMenu(context, view);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.sort_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_name) {
                    onSortTypeSelected.sortByName();
                } else if (menuItem.getItemId() == R.id.menu_Size) {
                    onSortTypeSelected.sortBySize();
                } else if (menuItem.getItemId() == R.id.menu_installdate) {
                    onSortTypeSelected.sortByInstall();
                } else if (menuItem.getItemId() == R.id.menu_Updatedate) {
                    onSortTypeSelected.sortByUpdate();
                }
                // Returns true for every item, even an id not matched above. The click counts as
                // handled, and no callback runs for an unmatched id.
                return true;
            }
        });
        menu.show();
    }

    /**
     * Language picker for English, Spanish, Russian, Portuguese and Japanese. It preselects the
     * current code and calls the matching OnLanguageSelected method when a new one is checked.
     */
    public static void showDialogForLanguage(Context context, String selectedLanguage, OnLanguageSelected onLanguageSelected) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_language_support);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        RadioButton rbEnglish = dialog.findViewById(R.id.rbEnglish);
        RadioButton rbSpanish = dialog.findViewById(R.id.rbSpanish);
        RadioButton rbRussian = dialog.findViewById(R.id.rbRussian);
        RadioButton rbPortuguese = dialog.findViewById(R.id.rbPostuguese);
        RadioButton rbJapanese = dialog.findViewById(R.id.rbJapanese);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        // selectedLanguage must be non-null, because a switch on a null String throws
        // NullPointerException. A code other than en, es, ru, pt or ja leaves every button
        // unchecked.
        switch (selectedLanguage) {
            case "en":

                rbEnglish.setChecked(true);
                break;

            case "es":
                rbSpanish.setChecked(true);
                break;

            case "ru":
                rbRussian.setChecked(true);
                break;

            case "pt":
                rbPortuguese.setChecked(true);
                break;

            case "ja":
                rbJapanese.setChecked(true);
                break;


        }
        // Each language follows the same pattern as the other pickers. The checked-change listener
        // reports and closes the dialog, and the click listener closes it when the
        // already-selected language is tapped again.
        rbEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onLanguageSelected.onEnglishSelected();
                    dialog.dismiss();
                }
            }
        });
        rbEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbEnglish.isChecked()) {
                    dialog.dismiss();
                }
            }
        });
        rbSpanish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onLanguageSelected.onSpanishSelected();
                    dialog.dismiss();
                }
            }
        });
        rbSpanish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbSpanish.isChecked()) {
                    dialog.dismiss();
                }
            }
        });

        rbRussian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onLanguageSelected.onRussianSelected();
                    dialog.dismiss();
                }
            }
        });
        rbRussian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbRussian.isChecked()) {
                    dialog.dismiss();
                }
            }
        });
        rbPortuguese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onLanguageSelected.onPortugueseSelected();
                    dialog.dismiss();
                }
            }
        });
        rbPortuguese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbPortuguese.isChecked()) {
                    dialog.dismiss();
                }
            }
        });

        rbJapanese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    onLanguageSelected.onJapaneseSelected();
                    dialog.dismiss();
                }
            }
        });
        rbJapanese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbJapanese.isChecked()) {
                    dialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Success dialog shown after a backup. Ok closes it first and then runs the listener.
     */
    public static void showDialogForBackupCompletion(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_backup_success);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        AppCompatTextView tvOk = dialog.findViewById(R.id.tvOk);

        tvOk.setOnClickListener(view -> {
            dialog.dismiss();
            listener.onClick(view);
        });
        dialog.show();
    }

    /**
     * Explains that there is nothing to back up. Ok runs the caller's listener and then closes.
     */
    public static void showAlertDialogForEmptyBackup(Context context, View.OnClickListener onClickListener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_empty_backup);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        AppCompatTextView tvOk = dialog.findViewById(R.id.tvOk);
        AppCompatTextView tvMessage = dialog.findViewById(R.id.tvMessage);

        // Replaces the layout's message with empty_backup_msg. showAlertDialogForEmulator does not
        // do this on the same layout.
        tvMessage.setText(R.string.empty_backup_msg);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                dialog.dismiss();

            }
        });
        dialog.show();
    }
    /**
     * Informational no-internet dialog with no callback. The close icon dismisses it, and since it
     * stays cancelable by default, back and outside taps do too.
     */
    public static void showDialogNoConnection(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_no_internet);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }

        AppCompatImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks whether to open an advertised app in the store. Yes closes the dialog and runs the
     * listener. No only closes it, and outside taps are ignored.
     */
    public static void showNavigateToPlaystoreDialog(Activity activity, AdsOfThisCategory adsOfThisCategory, View.OnClickListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_navigate_playstore);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }

        AppCompatImageView ivAdvAppLogo = dialog.findViewById(R.id.ivAdvAppLogo);
        AppCompatTextView tvAdvAppName = dialog.findViewById(R.id.tvAdvAppName);
        AppCompatTextView tvAdvDescription = dialog.findViewById(R.id.tvAdvDescription);
        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);

        // A null adsOfThisCategory skips filling the logo, name and description, so the layout's
        // own content is shown.
        if (adsOfThisCategory != null) {
            FileUtils.loadImageFromPath(ivAdvAppLogo, adsOfThisCategory.getAppLogo(), adsOfThisCategory.getAppName(), tvAdvAppName, activity);
            // The sentence is built as are_you_sure_you_want_to_open, then the app name, then
            // in_playstore, joined with no added spaces. getAppName() must not be null here.
            tvAdvDescription.setText(activity.getResources().getString(R.string.are_you_sure_you_want_to_open).concat(adsOfThisCategory.getAppName()).concat(activity.getResources().getString(R.string.in_playstore)));

        }

        tvYes.setOnClickListener(view -> {
            dialog.dismiss();
            listener.onClick(view);
        });

        tvNo.setOnClickListener(view -> {
            dialog.dismiss();

        });

        dialog.show();
    }

    /**
     * Offer to buy the ad-free version. Buy runs the listener and then closes. Cancel only closes.
     */
    public static void showDialogBuyAdFree(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }
        // Together with the outside-touch setting above, this makes Buy and Cancel the only ways
        // to close the dialog. The back key is ignored.
        dialog.setCancelable(false);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        AppCompatTextView tvBuy = dialog.findViewById(R.id.tvBuy);

        tvBuy.setOnClickListener(view -> {
            listener.onClick(view);
            dialog.dismiss();

        });

        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Action sheet for a saved backup, with restore, view, share and delete. Each row runs its
     * listener first and then dismisses the dialog.
     */
    public static void showDialogToOpenBackupOptions(AppCompatActivity activity, MyBackupsModel myBackupsModel, View.OnClickListener onClickListenerRestore, View.OnClickListener onClickListenerView, View.OnClickListener onClickListenerShare, View.OnClickListener onClickListenerDelete) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_my_backup_options);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }

        LinearLayout llRestore = dialog.findViewById(R.id.llRestore);
        LinearLayout llView = dialog.findViewById(R.id.llView);
        LinearLayout llShare = dialog.findViewById(R.id.llShare);
        LinearLayout llDelete = dialog.findViewById(R.id.llDelete);

        llRestore.setOnClickListener(view -> {
            onClickListenerRestore.onClick(view);
            dialog.dismiss();
        });
        llView.setOnClickListener(view -> {
            onClickListenerView.onClick(view);
            dialog.dismiss();
        });
        llShare.setOnClickListener(view -> {
            onClickListenerShare.onClick(view);
            dialog.dismiss();
        });
        llDelete.setOnClickListener(view -> {
            onClickListenerDelete.onClick(view);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Prompts the user to change the default SMS app and opens the system screen for it. The
     * outcome comes back to the activity's onActivityResult with the given request code. The
     * dialog is not cancelable, so only Cancel or Change closes it.
     */
    public static void showDialogToRemoveAppFromDefaultSmsApp(Activity activity, int code) {
        // Clears any dialog held in the shared field before building a new one.
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_set_default_sms_app_navigation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }

        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        AppCompatTextView tvChange = dialog.findViewById(R.id.tvChange);
        AppCompatTextView tvSettingNavigation = dialog.findViewById(R.id.tvSettingNavigation);
        // The settings-navigation hint is made visible only on API levels above 28, the same
        // levels where Change opens the default-apps settings screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            tvSettingNavigation.setVisibility(View.VISIBLE);
        }

        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        tvChange.setOnClickListener(view -> {
            dialog.dismiss();
            Intent intent;
            // From API 29 the general default-apps settings screen is opened. Older versions use
            // the Telephony action for changing the default SMS app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
            } else {
                intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            }
            // The dialog has already been dismissed before the activity starts, so it is not left
            // on screen when the user returns.
            activity.startActivityForResult(intent, code);
        });

        try {
            // The dialog is shown only while the activity is not finishing, since a window cannot
            // be added for a closing activity. Any other failure from show() is printed and
            // dropped.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the user to make this app the default SMS app. It reuses the layout from
     * showDialogToRemoveAppFromDefaultSmsApp with new texts. Set closes the dialog and then hands
     * the click to the caller, and only Cancel or Set can close it.
     */
    public static void showDialogToSetOurAppDefaultSmsApp(Activity activity, View.OnClickListener onClickListener) {
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_set_default_sms_app_navigation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }

        AppCompatTextView tvAppName = dialog.findViewById(R.id.tvAppName);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        AppCompatTextView tvChange = dialog.findViewById(R.id.tvChange);
        AppCompatTextView tvMessage = dialog.findViewById(R.id.tvMessage);

        // Overwrites the layout's texts with the app name, this prompt's message and the label
        // set. The layout is shared with the remove flow, so these overwrites are required.
        tvAppName.setText(R.string.app_name);
        tvMessage.setText(R.string.set_our_app_as_default_sms_app);
        tvChange.setText(R.string.set);
        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        tvChange.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListener.onClick(view);
        });

        dialog.show();
    }

    /**
     * Asks what to do with an unsaved note. Cancel only closes. Discard and Save each close the
     * dialog first and then run their own listener.
     */
    public static void showDialogToSaveNote(Activity activity, View.OnClickListener onClickListenerDiscard, View.OnClickListener onClickListenerSave) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_save_note);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }

        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        AppCompatTextView tvDiscard = dialog.findViewById(R.id.tvDiscard);
        AppCompatTextView tvSave = dialog.findViewById(R.id.tvSave);

        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        tvDiscard.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListenerDiscard.onClick(view);
        });
        tvSave.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListenerSave.onClick(view);
        });

        dialog.show();
    }

    /**
     * Shows the given app name and icon and asks whether to open its settings screen. Ok runs the
     * listener and then closes. Cancel cancels the dialog.
     */
    public static void showDialogForNavigationToAppDetailScreen(Activity activity,String appName, Drawable drawableIcon, View.OnClickListener onClickListener) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_app_settings_navigation);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }

        AppCompatTextView tvAppName = dialog.findViewById(R.id.tvAppName);
        AppCompatImageView ivAppIcon = dialog.findViewById(R.id.ivAppIcon);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        AppCompatTextView tvOk = dialog.findViewById(R.id.tvOk);
        tvAppName.setText(appName);
        ivAppIcon.setImageDrawable(drawableIcon);

        tvOk.setOnClickListener(view -> {
            onClickListener.onClick(view);
            dialog.dismiss();

        });
        tvCancel.setOnClickListener(view -> {
            dialog.cancel();
        });

        dialog.show();
    }
    /**
     * Not cancelable, so back and outside taps are ignored and its only button is the way to close
     * it. That button just dismisses the dialog and calls nothing else.
     */
    public static void showDialogBuyAdFreePending(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree_pending);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }

        dialog.setCancelable(false);
        AppCompatTextView tvBuy = dialog.findViewById(R.id.tvBuy);
        tvBuy.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }
}
