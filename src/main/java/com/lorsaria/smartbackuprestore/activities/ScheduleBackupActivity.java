/*
 * Shows and edits the backup schedule settings. These are a notification switch, a limit on how
 * many backup files to keep, and a frequency for each of SMS, contacts and call logs, all stored
 * in AppPref. Clicks open PopUtils dialogs, and their callbacks store the new choice. A frequency
 * other than never is saved only once its permissions are held. Otherwise the choice waits in
 * pendingFrequency while the permissions are requested with code 111, 222 or 333. The permission
 * result handler, or onResume after a trip to the settings screen, then finishes the save.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.interfaces.OnMaxBackupFileLimitSelected;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.PermissionUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;
import com.google.android.material.appbar.AppBarLayout;

public class ScheduleBackupActivity extends BaseActivity implements Complete {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    AppBarLayout toolbar;
    @BindView(R.id.llMaxBackup)
    LinearLayout llMaxBackup;
    @BindView(R.id.swSchedulBackupNotification)
    Switch swSchedulBackupNotification;
    @BindView(R.id.rlScheduledBackupNotification)
    RelativeLayout rlScheduledBackupNotification;
    @BindView(R.id.tvSmsBackupValue)
    AppCompatTextView tvSmsBackupValue;
    @BindView(R.id.llSmsBackup)
    LinearLayout llSmsBackup;
    @BindView(R.id.tvContactBackupValue)
    AppCompatTextView tvContactBackupValue;
    @BindView(R.id.llContactBackup)
    LinearLayout llContactBackup;
    @BindView(R.id.tvCallLogBackupValue)
    AppCompatTextView tvCallLogBackupValue;
    @BindView(R.id.llCallLogBackup)
    LinearLayout llCallLogBackup;
    @BindView(R.id.llMainContent)
    LinearLayout llMainContent;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    AppPref appPref;
    /**
     * One slot shared by all three categories, so it holds only the latest choice awaiting
     * permission; -1 means nothing is waiting, and every completion path checks for -1 before
     * saving.
     */
    private int pendingFrequency = -1;
    /**
     * Set just before the settings screen is opened and cleared on the next onResume, so the
     * re-check runs once per settings trip.
     */
    private boolean shouldCheckPermissionOnResume = false;
    /**
     * Which category the settings trip was for (111 SMS, 222 contacts, 333 call logs); onResume
     * resets it to -1 once handled.
     */
    private int requestCode = -1;

    @Override
    protected Integer getLayoutId() {
        // Layout resource for this screen, returned through the base class hook.
        return R.layout.activity_schedule_backup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init writes to the @BindView fields, so those must already be bound when it runs.
        init();
    }


    private void init() {
        tvToolbarTitle.setText(R.string.schedule_settings);
        // appPref must be set before setDefaultPreferenceValues and before any click handler,
        // since all of them read it.
        appPref = AppPref.getInstance(this);
        setDefaultPreferenceValues();
    }

    private void setDefaultPreferenceValues() {
        // Only the switch and the three frequency labels are filled here; the max-file limit is
        // read only when its dialog opens.
        setScheduledBackupNotificationValue();
        setRegularSmsValue();
        setRegularContactValue();
        setRegularCallLogsValue();
    }

    private void setScheduledBackupNotificationValue() {
        if (appPref.isScheduledBackupNotify()) {
            swSchedulBackupNotification.setChecked(true);
        } else {
            swSchedulBackupNotification.setChecked(false);
        }
    }

    private void setRegularSmsValue() {
        int smsBackupFrequency = appPref.getSmsBackupFrequency();
        // For example, a stored BCKP_EVERY_WEEK shows the every_week string; the contact and
        // call-log labels below use the same lookup.
        tvSmsBackupValue.setText(getRegularValueInString(smsBackupFrequency));
    }

    private void setRegularContactValue() {
        int contactBackupFrequency = appPref.getContactBackupFrequency();
        tvContactBackupValue.setText(getRegularValueInString(contactBackupFrequency));

    }

    private void setRegularCallLogsValue() {
        int callLogsBackupFrequency = appPref.getCallLogsBackupFrequency();
        tvCallLogBackupValue.setText(getRegularValueInString(callLogsBackupFrequency));
    }

    // Maps a stored frequency index to its display text; unknown values fall back to "never".
    private String getRegularValueInString(int value) {
        String frequencyText = getString(R.string.never);
        // Case labels must be compile-time constants, so the StaticData BCKP_ values are constant
        // ints.
        switch (value) {
            case StaticData.BCKP_NEVER:
                frequencyText = getString(R.string.never);
                break;
            case StaticData.BCKP_EVERYDAY:
                frequencyText = getString(R.string.everyday);
                break;
            case StaticData.BCKP_3_DAY:
                frequencyText = getString(R.string.every_3_days);
                break;
            case StaticData.BCKP_EVERY_WEEK:
                frequencyText = getString(R.string.every_week);
                break;
            case StaticData.BCKP_EVERY_15_DAYS:
                frequencyText = getString(R.string.every_15_days);
                break;
            case StaticData.BCKP_EVERY_MONTH:
                frequencyText = getString(R.string.every_month);
                break;
        }
        return frequencyText;
    }

    @OnClick({R.id.ivBack, R.id.llMaxBackup, R.id.rlScheduledBackupNotification, R.id.swSchedulBackupNotification, R.id.llSmsBackup, R.id.llContactBackup, R.id.llCallLogBackup})
    public void onClick(View view) {
        // ButterKnife routes clicks from all seven ids listed above into this one switch.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llMaxBackup:
                // The dialog opens on the stored limit, and its callback saves the chosen item
                // position as the new limit.
                PopUtils.showDialogForMaxFilesToKeep(this, appPref.getMaxBackupFileValue(), new OnMaxBackupFileLimitSelected() {
                    @Override
                    public void onMaxBackupFileSelected(int iLimitItemPosition) {
                        appPref.setMaxBackupFileLimit(iLimitItemPosition);
                    }
                });
                break;
            // A tap on the row toggles the switch as a tap on the switch does; both then store
            // the switch's checked state.
            case R.id.rlScheduledBackupNotification:
                swSchedulBackupNotification.toggle();
            // A Switch flips its own checked state before its click listener runs, so on either
            // path isChecked already gives the new value here.
            case R.id.swSchedulBackupNotification:
                appPref.setScheduledBackupNotify(swSchedulBackupNotification.isChecked());
                break;
            case R.id.llSmsBackup:

                // The dialog is primed with the current SMS frequency; its callback gets the
                // chosen frequency index, from the same value set that getRegularValueInString
                // maps.
                PopUtils.showDialogForRegularBackup(this, getString(R.string.sms), appPref.getSmsBackupFrequency(), new OnMaxBackupFileLimitSelected() {
                    @Override
                    public void onMaxBackupFileSelected(int iLimitItemPosition) {

                        // Turning the schedule off needs no permission, so never is saved at once.
                        if (iLimitItemPosition == StaticData.BCKP_NEVER) {
                            setSmsBackupFrequency(iLimitItemPosition);
                        } else {
                            if (PermissionUtils.hasPermissions(ScheduleBackupActivity.this, PERMISSIONS_SMS_BACKUP)) {
                                setSmsBackupFrequency(iLimitItemPosition);
                            } else {
                                // Example: picking every week without SMS permission parks
                                // BCKP_EVERY_WEEK here and requests with code 111; case 111 of
                                // onRequestPermissionsResult then saves it if the permissions are
                                // now held.
                                pendingFrequency = iLimitItemPosition;
                                PermissionUtils.requestPermission(ScheduleBackupActivity.this, PERMISSIONS_SMS_BACKUP, 111);
                            }
                        }


                    }
                });

                break;
            case R.id.llContactBackup:

                // Same flow as the SMS row, with the contact permissions and request code 222.
                PopUtils.showDialogForRegularBackup(this, getString(R.string.contacts), appPref.getContactBackupFrequency(), new OnMaxBackupFileLimitSelected() {
                    @Override
                    public void onMaxBackupFileSelected(int iLimitItemPosition) {

                        if (iLimitItemPosition == StaticData.BCKP_NEVER) {
                            setContactBackupFrequency(iLimitItemPosition);
                        } else {
                            if (PermissionUtils.hasPermissions(ScheduleBackupActivity.this, PERMISSIONS_CONTACT_BACKUP)) {
                                setContactBackupFrequency(iLimitItemPosition);
                            } else {
                                pendingFrequency = iLimitItemPosition;
                                PermissionUtils.requestPermission(ScheduleBackupActivity.this, PERMISSIONS_CONTACT_BACKUP, 222);
                            }
                        }

                    }
                });

                break;
            case R.id.llCallLogBackup:
                // Same flow again, with the call-log permissions and request code 333.
                PopUtils.showDialogForRegularBackup(this, getString(R.string.call_logs), appPref.getCallLogsBackupFrequency(), new OnMaxBackupFileLimitSelected() {
                    @Override
                    public void onMaxBackupFileSelected(int iLimitItemPosition) {

                        if (iLimitItemPosition == StaticData.BCKP_NEVER) {
                            setCallLogBackupFrequency(iLimitItemPosition);
                        } else {
                            if (PermissionUtils.hasPermissions(ScheduleBackupActivity.this, PERMISSIONS_CALLLOGS_BACKUP)) {
                                setCallLogBackupFrequency(iLimitItemPosition);
                            } else {
                                pendingFrequency = iLimitItemPosition;
                                PermissionUtils.requestPermission(ScheduleBackupActivity.this, PERMISSIONS_CALLLOGS_BACKUP, 333);
                            }
                        }

                    }
                });
                break;
        }
    }


    private void showSmsPermissionDialog() {
        // The first listener records code 111 and the flag before opening the settings screen, so
        // onResume knows what to re-check; the second listener only shows a toast.
        PermissionUtils.showDialogWhenDeniedPermission(this, getString(R.string.sms_permission_msg), getString(R.string.storage_permission_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldCheckPermissionOnResume = true;
                requestCode = 111;
                StaticUtils.openSettingScreen(ScheduleBackupActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToastForLongTime(getString(R.string.allow_permission_request_msg), true);
            }
        });

    }

    private void showContactPermissionDialog() {
        // Contact counterpart of the SMS dialog, tagging the settings trip with 222.
        PermissionUtils.showDialogWhenDeniedPermission(this, getString(R.string.contact_permission_msg), getString(R.string.storage_permission_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldCheckPermissionOnResume = true;
                requestCode = 222;
                StaticUtils.openSettingScreen(ScheduleBackupActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToastForLongTime(getString(R.string.allow_permission_request_msg), true);
            }
        });

    }

    private void showCallLogPermissionDialog() {
        // Call-log counterpart of the SMS dialog, tagging the settings trip with 333.
        PermissionUtils.showDialogWhenDeniedPermission(this, getString(R.string.call_log_permission_msg), getString(R.string.storage_permission_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldCheckPermissionOnResume = true;
                requestCode = 333;
                StaticUtils.openSettingScreen(ScheduleBackupActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToastForLongTime(getString(R.string.allow_permission_request_msg), true);
            }
        });

    }

    /**
     * Saves the frequency, refreshes the label, then passes StaticData.TYPE_SMS to
     * startOrModifyScheduledBackupService. The contact and call log setters pass TYPE_CONTACT and
     * TYPE_CALL_LOG.
     */
    private void setSmsBackupFrequency(int iLimitItemPosition) {
        appPref.setSmsBackupFrequency(iLimitItemPosition);
        // The label is read back from the stored preference, so the save above must come first for
        // it to show the new value.
        setRegularSmsValue();
        startOrModifyScheduledBackupService(StaticData.TYPE_SMS);
    }

    private void setContactBackupFrequency(int iLimitItemPosition) {
        appPref.setContactBackupFrequency(iLimitItemPosition);
        setRegularContactValue();
        startOrModifyScheduledBackupService(StaticData.TYPE_CONTACT);
    }

    private void setCallLogBackupFrequency(int iLimitItemPosition) {
        appPref.setCallLogBackupFrequency(iLimitItemPosition);
        setRegularCallLogsValue();
        startOrModifyScheduledBackupService(StaticData.TYPE_CALL_LOG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode here is the parameter from the permission request, and it hides the field of
        // the same name.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each case checks the permissions again instead of reading grantResults. If they are
        // held, the waiting frequency is saved. If not, the settings dialog appears only when
        // shouldShowRequestPermissions returns false; otherwise nothing happens.
        switch (requestCode) {
            case 111:
                if (PermissionUtils.hasPermissions(ScheduleBackupActivity.this, PERMISSIONS_SMS_BACKUP)) {
                    if (pendingFrequency != -1) {
                        setSmsBackupFrequency(pendingFrequency);
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissions(ScheduleBackupActivity.this, PERMISSIONS_SMS_BACKUP)) {
                        showSmsPermissionDialog();

                    }
                }
                break;
            case 222:

                if (PermissionUtils.hasPermissions(ScheduleBackupActivity.this, PERMISSIONS_CONTACT_BACKUP)) {
                    if (pendingFrequency != -1) {
                        setContactBackupFrequency(pendingFrequency);
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissions(ScheduleBackupActivity.this, PERMISSIONS_CONTACT_BACKUP)) {
                        showContactPermissionDialog();
                    }

                }
                break;
            case 333:
                if (PermissionUtils.hasPermissions(ScheduleBackupActivity.this, PERMISSIONS_CALLLOGS_BACKUP)) {
                    if (pendingFrequency != -1) {
                        setCallLogBackupFrequency(pendingFrequency);
                    }

                } else {
                    if (!PermissionUtils.shouldShowRequestPermissions(ScheduleBackupActivity.this, PERMISSIONS_CALLLOGS_BACKUP)) {
                        showCallLogPermissionDialog();
                    }
                }
                break;

        }

    }

    /**
     * Reached from onResume after the settings trip; unlike the result handler, a still-missing
     * permission ends in a toast, not another dialog.
     */
    private void checkSmsPermissionAndSetSmsScheduledBackup() {
        if (PermissionUtils.hasPermissions(ScheduleBackupActivity.this, PERMISSIONS_SMS_BACKUP)) {
            if (pendingFrequency != -1) {
                setSmsBackupFrequency(pendingFrequency);
            }
        } else {
            showToastForLongTime(getString(R.string.allow_permission_request_msg), true);
        }
    }

    private void checkContactPermissionAndSetContactScheduledBackup() {
        if (PermissionUtils.hasPermissions(ScheduleBackupActivity.this, PERMISSIONS_CONTACT_BACKUP)) {
            if (pendingFrequency != -1) {
                setContactBackupFrequency(pendingFrequency);
            }
        } else {
            showToastForLongTime(getString(R.string.allow_permission_request_msg), true);
        }
    }

    private void checkCallLogPermissionAndSetCallLogScheduledBackup() {
        if (PermissionUtils.hasPermissions(ScheduleBackupActivity.this, PERMISSIONS_CALLLOGS_BACKUP)) {
            if (pendingFrequency != -1) {
                setCallLogBackupFrequency(pendingFrequency);
            }

        } else {
            showToastForLongTime(getString(R.string.allow_permission_request_msg), true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Re-check the permission the user was sent to the settings screen for.
        if (shouldCheckPermissionOnResume) {
            shouldCheckPermissionOnResume = false;
            // Uses the field set by a dialog's settings listener, e.g. 222 runs the contact
            // re-check; any other value runs nothing.
            switch (requestCode) {
                case 111:
                    checkSmsPermissionAndSetSmsScheduledBackup();
                    break;
                case 222:
                    checkContactPermissionAndSetContactScheduledBackup();
                    break;
                case 333:
                    checkCallLogPermissionAndSetCallLogScheduledBackup();
                    break;
            }
            requestCode = -1;
        }
        // The rectangle banner appears on resume only when the stored ADS_CONSENT_SET_KEY flag is
        // true.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayRectangleBanner(rlAds, this);
        }
        super.onResume();
    }

    @Override
    public void onComplete() {
        // Shows the banner without the consent-flag check that onResume makes.
        AdUtils.displayRectangleBanner(rlAds, this);
    }

    @Override
    protected Complete getCallBack() {
        // Returns this activity, so any Complete callback the base class takes from here lands in
        // onComplete.
        return this;
    }
}
