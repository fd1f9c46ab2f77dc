package com.lorsaria.smartbackuprestore.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.AdDataResponse;
import com.lorsaria.smartbackuprestore.datalayers.model.Calls;
import com.lorsaria.smartbackuprestore.datalayers.model.Consent;
import com.lorsaria.smartbackuprestore.datalayers.model.ConsentResponse;
import com.lorsaria.smartbackuprestore.datalayers.retrofit.ApiInterface;
import com.lorsaria.smartbackuprestore.datalayers.retrofit.RetrofitProvider;
import com.lorsaria.smartbackuprestore.datalayers.serverad.OnAdLoaded;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.datalayers.storage.tables.TableCalls;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.interfaces.Privacy;
import com.lorsaria.smartbackuprestore.services.ScheduleBackupService;
import com.lorsaria.smartbackuprestore.stubs.BillingStub;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.PermissionUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every screen. It sets the layout given by getLayoutId, binds it with ButterKnife and
 * unbinds it in onDestroy. When getCallBack gives a callback, the device is online and neither ad
 * consent nor "remove ads" is stored yet, the consent is fetched from the server and, for a user in
 * the EEA, asked in a dialog; the callback's onComplete runs once consent is settled, or at once if
 * the fetch fails. It
 * also holds the permission sets, toasts, the consent, server-ad, privacy and purchase calls and
 * the scheduled-backup service start shared by the screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Product id of the in-app "remove ads" purchase.
     */
    private static final String REMOVE_ADS_PRODUCT_ID = "remove_ads";
    /**
     * Request code under which the default-SMS-app dialog opens the system settings.
     */
    protected static final int DEFAULT_SYSTEM_APP = 1928;

    /**
     * Held by the first copy of the device call log into TableCalls.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_CALL_LOG};
    String[] storagePermission = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] contactPermission = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};
    /**
     * Reading backs the call log up; writing restores it.
     */
    String[] callLogPermission = {Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG};
    String[] smsPermission = {Manifest.permission.READ_SMS};
    /**
     * A scheduled backup reads its data and writes the backup file, so each set adds storage.
     */
    String[] PERMISSIONS_SMS_BACKUP = {Manifest.permission.READ_SMS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] PERMISSIONS_CONTACT_BACKUP = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] PERMISSIONS_CALLLOGS_BACKUP = {Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set while a privacy-policy request is on its way, so repeated taps send only one.
     */
    boolean isPrivacyClicked = false;
    private Unbinder unbinder;
    private Toast toast;

    /**
     * Layout of the screen, or null for none.
     */
    protected abstract Integer getLayoutId();

    /**
     * Receives onComplete after the consent step and after a purchase; null for none.
     */
    protected abstract Complete getCallBack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != null) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        Complete callBack = getCallBack();
        // Offline, or with consent or "remove ads" already stored, the screen goes on by itself
        // and no callback is made here.
        if (callBack != null && StaticUtils.isConnectingToInternet(this)
                && !AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)
                && !AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            getConsentFromServer(callBack, false);
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    protected void navigateToDifferentScreen(Intent intent) {
        startActivity(intent);
    }

    /**
     * With cancelPrevious, a toast still showing from this screen is cancelled first.
     */
    protected void showToastForLongTime(String message, boolean cancelPrevious) {
        showToast(message, Toast.LENGTH_LONG, cancelPrevious);
    }

    protected void showToastForShortTime(String message, boolean cancelPrevious) {
        showToast(message, Toast.LENGTH_SHORT, cancelPrevious);
    }

    protected void showToastForShortTime(String message) {
        showToast(message, Toast.LENGTH_SHORT, false);
    }

    protected void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private void showToast(String message, int duration, boolean cancelPrevious) {
        if (cancelPrevious) {
            cancelToast();
        }
        toast = Toast.makeText(getApplicationContext(), message, duration);
        toast.show();
    }

    /**
     * While this app is still the default SMS app, for example after an SMS restore, asks the user
     * to give the role back. The settings screen returns under DEFAULT_SYSTEM_APP.
     */
    protected void showDialogToSetSystemDefaultApp() {
        if (StaticUtils.isOurAppDefaultMessenger(this)) {
            PopUtils.showDialogToRemoveAppFromDefaultSmsApp(this, DEFAULT_SYSTEM_APP);
        }
    }

    /**
     * Keeps ScheduleBackupService running while any backup is scheduled or auto backup is on, and
     * stops it otherwise. A service that starts reads every frequency itself; a running one is told
     * of the changed type (1 sms, 2 contact, 3 call logs; -1 none) by its broadcast action.
     */
    protected void startOrModifyScheduledBackupService(int type) {
        AppPref appPref = AppPref.getInstance(this);
        Intent serviceIntent = new Intent(this, ScheduleBackupService.class);
        boolean isRunning = StaticUtils.isServiceRunning(this, ScheduleBackupService.class);
        if (appPref.getSmsBackupFrequency() == 0 && appPref.getContactBackupFrequency() == 0
                && appPref.getCallLogsBackupFrequency() == 0 && !appPref.isAutoBackupOn()) {
            if (isRunning) {
                stopService(serviceIntent);
            }
        } else if (!isRunning) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        } else {
            String action = null;
            switch (type) {
                case StaticData.TYPE_SMS:
                    action = ScheduleBackupService.ACTION_TO_SERVICE_SMS;
                    break;
                case StaticData.TYPE_CONTACT:
                    action = ScheduleBackupService.ACTION_TO_SERVICE_CONTACT;
                    break;
                case StaticData.TYPE_CALL_LOG:
                    action = ScheduleBackupService.ACTION_TO_SERVICE_CALL_LOGS;
                    break;
            }
            if (action != null) {
                sendBroadcast(new Intent(action).setPackage(getPackageName()));
            }
        }
    }

    /**
     * From Android 11 backups go to the app's own external folder. A backup path that points
     * elsewhere is replaced by it, and the old path is kept under "oldBackupPath" when that folder
     * exists, so the screens can tell the user where the earlier backups are.
     */
    protected void setNewStoragePathForAndroid11() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File newDir = getExternalFilesDir(null);
            if (newDir == null) {
                return;
            }
            AppPref appPref = AppPref.getInstance(this);
            String oldPath = appPref.getBackupPath();
            if (!newDir.getAbsolutePath().equals(oldPath)) {
                if (!TextUtils.isEmpty(oldPath) && new File(oldPath).exists()) {
                    appPref.setValue("oldBackupPath", oldPath);
                }
                appPref.setBackupPath(newDir.getAbsolutePath());
            }
        }
    }

    /**
     * True once setNewStoragePathForAndroid11 has moved the backup path away from an existing
     * folder.
     */
    protected boolean shouldDisplayMigrationPathText() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && !TextUtils.isEmpty(AppPref.getInstance(this).getValue("oldBackupPath", null));
    }

    /**
     * Fetches the consent data for the consent dialog opened from the menu; complete runs after
     * the answer.
     */
    protected void requestForServerConsent(Complete complete) {
        getConsentFromServer(complete, true);
    }

    /**
     * Fetches the consent data, keeps it in StaticData.consent and then asks privacy to open the
     * policy. A failed fetch shows the no-connection dialog.
     */
    protected void requestForServerPrivacy(Privacy privacy) {
        isPrivacyClicked = true;
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(getConsentQuery()).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                isPrivacyClicked = false;
                if (keepConsent(response.body())) {
                    privacy.getPrivacy();
                } else {
                    PopUtils.showDialogNoConnection(BaseActivity.this);
                }
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                isPrivacyClicked = false;
                PopUtils.showDialogNoConnection(BaseActivity.this);
            }
        });
    }

    private void getConsentFromServer(Complete complete, boolean isCancelable) {
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(getConsentQuery()).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                if (!keepConsent(response.body())) {
                    complete.onComplete();
                    return;
                }
                boolean isEeaUser = StaticData.consent.getData().isEeaUser();
                AppPref.getInstance(BaseActivity.this).setValue("EEA_USER", isEeaUser);
                if (!isEeaUser) {
                    // Outside the EEA no consent is asked and ads may be personalized.
                    AppPref.getInstance(BaseActivity.this).setValue("ADS_CONSENT_SET_KEY", true);
                    AppPref.getInstance(BaseActivity.this).setValue("SHOW_NON_PERSONALIZE_ADS_KEY", false);
                    complete.onComplete();
                } else if (!isFinishing()) {
                    showAdMobConsentDialog(isCancelable, complete, StaticData.consent);
                }
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                complete.onComplete();
            }
        });
    }

    private HashMap<String, Object> getConsentQuery() {
        HashMap<String, Object> query = new HashMap<>();
        query.put(StaticData.CONSENT_KEY_PACKAGE_NAME, getPackageName());
        return query;
    }

    /**
     * Keeps consent in StaticData.consent when it carries the account that the dialog and the
     * privacy policy read.
     */
    private boolean keepConsent(Consent consent) {
        if (consent == null || consent.getData() == null || consent.getData().getAccount() == null) {
            return false;
        }
        StaticData.consent = consent;
        return true;
    }

    /**
     * Asks whether ads may be personalized, naming the consent account and its privacy policy.
     * Either answer stores the consent and the choice, posts the choice to the server and calls
     * complete. The policy address is shown as text: opening another screen from the splash would
     * end the app.
     */
    protected void showAdMobConsentDialog(boolean isCancelable, Complete complete, Consent consent) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_consent);
        dialog.setCancelable(isCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = StaticData.SCREEN_WIDTH - StaticData.SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }
        String accountName = consent.getData().getAccount().getAccountName();
        AppCompatTextView tvConsentMessage = dialog.findViewById(R.id.tvConsentMessage);
        AppCompatTextView tvPrivacyPolicy = dialog.findViewById(R.id.tvPrivacyPolicy);
        AppCompatTextView tvPersonalized = dialog.findViewById(R.id.tvPersonalized);
        AppCompatTextView tvNonPersonalized = dialog.findViewById(R.id.tvNonPersonalized);
        tvConsentMessage.setText(getString(R.string.consent_message, accountName));
        tvPrivacyPolicy.setText(consent.getData().getAccount().getUrlPp());
        tvPersonalized.setOnClickListener(view -> {
            dialog.dismiss();
            saveConsentChoice(false, accountName, complete);
        });
        tvNonPersonalized.setOnClickListener(view -> {
            dialog.dismiss();
            saveConsentChoice(true, accountName, complete);
        });
        dialog.show();
    }

    private void saveConsentChoice(boolean nonPersonalized, String accountName, Complete complete) {
        AppPref appPref = AppPref.getInstance(this);
        appPref.setValue("ADS_CONSENT_SET_KEY", true);
        appPref.setValue("SHOW_NON_PERSONALIZE_ADS_KEY", nonPersonalized);
        HashMap<String, Object> selection = new HashMap<>();
        selection.put(StaticData.CONSENT_KEY_BUTTON, nonPersonalized ? "non_personalized" : "personalized");
        selection.put(StaticData.CONSENT_KEY_PACKAGE_NAME, getPackageName());
        selection.put(StaticData.CONSENT_KEY_ACCOUNT_NAME, accountName);
        // The choice is already stored here, so the server's answer is not needed.
        RetrofitProvider.createConsentService(ApiInterface.class).postSelection(selection).enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
            }

            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {
            }
        });
        complete.onComplete();
    }

    /**
     * Fetches the server ads for this app, keeps their JSON with FileUtils for DemoActivity and
     * stores whether the app's status has changed, then tells onAdLoaded.
     */
    protected void requestForServerAd(OnAdLoaded onAdLoaded) {
        RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey(getPackageName()).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                AdDataResponse adDataResponse = response.body();
                if (adDataResponse == null) {
                    onAdLoaded.adLoad(false);
                    return;
                }
                FileUtils.writeDataToFile(BaseActivity.this, new Gson().toJson(adDataResponse));
                AppPref.getInstance(BaseActivity.this).setValue("isStatusChanged",
                        adDataResponse.getChangeStatus() != null && adDataResponse.getChangeStatus().getIsSuspended());
                onAdLoaded.adLoad(true);
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
                onAdLoaded.adLoad(false);
            }
        });
    }

    /**
     * Starts the "remove ads" purchase. A completed or pending purchase is stored and the screen's
     * callback refreshes the ads and shows the pending dialog.
     */
    protected void inAppProductProcess() {
        BillingStub.launchPurchaseFlow(REMOVE_ADS_PRODUCT_ID, state -> {
            if (state != BillingStub.UNPAID) {
                savePurchaseState(state);
                if (getCallBack() != null) {
                    getCallBack().onComplete();
                }
            }
        });
    }

    /**
     * Asks the store again for the "remove ads" purchase and stores what it reports, so a purchase
     * the store no longer records stops removing ads.
     */
    protected void checkInappPurchasedForConfirm() {
        savePurchaseState(BillingStub.queryPurchaseState(REMOVE_ADS_PRODUCT_ID));
    }

    private void savePurchaseState(int state) {
        AppPref appPref = AppPref.getInstance(this);
        appPref.setValue("REMOVE_ADS_KEY", state == BillingStub.PURCHASED);
        appPref.setValue("IS_PURCHASE_PENDING", state == BillingStub.PENDING);
    }

    /**
     * Copies the device call log into TableCalls in the form CallReceiver stores each new call.
     * Without READ_CALL_LOG nothing is copied.
     */
    protected class CreateBackupOfCallLogStoreDb extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            if (!PermissionUtils.hasPermission(BaseActivity.this, Manifest.permission.READ_CALL_LOG)) {
                return null;
            }
            Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
            if (cursor == null) {
                return null;
            }
            TableCalls tableCalls = new TableCalls(BaseActivity.this);
            int id = cursor.getColumnIndex(CallLog.Calls._ID);
            int number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
            int name = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int type = cursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = cursor.getColumnIndex(CallLog.Calls.DATE);
            int photo = cursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI);
            int duration = cursor.getColumnIndex(CallLog.Calls.DURATION);
            try {
                while (cursor.moveToNext()) {
                    String callType = "";
                    switch (Integer.parseInt(cursor.getString(type))) {
                        case CallLog.Calls.INCOMING_TYPE:
                            callType = getString(R.string.ReceivedCall);
                            break;
                        case CallLog.Calls.OUTGOING_TYPE:
                            callType = getString(R.string.dialledCall);
                            break;
                        case CallLog.Calls.MISSED_TYPE:
                            callType = getString(R.string.missedCall);
                            break;
                    }
                    tableCalls.insertCallLog(new Calls(cursor.getString(id), "" + (photo < 0 ? null : cursor.getString(photo)),
                            "" + cursor.getString(name), cursor.getString(number), callType, "" + cursor.getString(date),
                            formatDuration(Integer.parseInt(cursor.getString(duration))), false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
            return null;
        }

        /**
         * Same text as CallReceiver: 3725 gives "1hrs.02mins.05secs.", 60 gives "01mins." and 0
         * gives "".
         */
        private String formatDuration(int seconds) {
            int hr = seconds / 3600;
            int min = seconds % 3600 / 60;
            int sec = seconds % 60;
            String text = hr > 0 ? hr + "hrs." : "";
            if (min > 0) {
                text += (min < 10 ? "0" : "") + min + "mins.";
            }
            if (sec > 0) {
                text += (sec < 10 ? "0" : "") + sec + "secs.";
            }
            return text;
        }
    }
}
