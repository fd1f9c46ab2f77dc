package com.lorsaria.smartbackuprestore.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;

import java.io.File;

/**
 * One SharedPreferences file for the whole app. Named accessors keep the settings, lock and
 * schedule values; getValue/setValue read and write any other key directly. Where a getter and a
 * setter of one value have different names, they share the same key.
 */
public class AppPref {

    private static final String PREF_NAME = "app_pref";

    private static final String BACKUP_PATH = "backupPath";
    private static final String LANG_CODE = "langCode";
    private static final String IS_LOCK_SET = "isLockSet";
    private static final String IS_PATTERN = "isPattern";
    private static final String IS_SECURITY_ON = "isSecurityOn";
    private static final String PIN_VALUE = "pinValue";
    private static final String PATTERN_VALUE = "patternValue";
    private static final String SECURITY_QUESTION = "securityQuestion";
    private static final String SECURITY_ANSWER = "securityAnswer";
    private static final String AUTO_BACKUP = "autoBackup";
    private static final String APP_AUTO_BACKUP_NOTIFY = "appAutoBackupNotify";
    private static final String SCHEDULED_BACKUP_NOTIFY = "scheduledBackupNotify";
    private static final String MAX_BACKUP_FILE_LIMIT = "maxBackupFileLimit";
    private static final String SMS_BACKUP_FREQUENCY = "smsBackupFrequency";
    private static final String CONTACT_BACKUP_FREQUENCY = "contactBackupFrequency";
    private static final String CALL_LOG_BACKUP_FREQUENCY = "callLogBackupFrequency";

    private static AppPref appPref;
    private final Context appContext;
    private final SharedPreferences sharedPreferences;

    private AppPref(Context appContext) {
        this.appContext = appContext;
        sharedPreferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Built from the application context, so any context may be passed. It is built again only
     * when the application object has changed, as when a host creates a new one.
     */
    public static synchronized AppPref getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appPref == null || appPref.appContext != appContext) {
            appPref = new AppPref(appContext);
        }
        return appPref;
    }

    public boolean getValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * The folder that holds the backup subfolders. Until one is chosen it is
     * FileUtils.PROJECT_PARENT_FOLDER under the external storage root, so it is never null.
     */
    public String getBackupPath() {
        return sharedPreferences.getString(BACKUP_PATH, new File(Environment.getExternalStorageDirectory(),
                FileUtils.PROJECT_PARENT_FOLDER).getAbsolutePath());
    }

    public void setBackupPath(String backupPath) {
        setValue(BACKUP_PATH, backupPath);
    }

    public String getLangCode(String defaultValue) {
        return getValue(LANG_CODE, defaultValue);
    }

    public void setLangCode(String langCode) {
        setValue(LANG_CODE, langCode);
    }

    public boolean isLockSet(boolean defaultValue) {
        return getValue(IS_LOCK_SET, defaultValue);
    }

    public void setIsLockSet(boolean isLockSet) {
        setValue(IS_LOCK_SET, isLockSet);
    }

    /**
     * True when the lock is a pattern, false when it is a PIN.
     */
    public boolean isPatternSet(boolean defaultValue) {
        return getValue(IS_PATTERN, defaultValue);
    }

    public void setIsPattern(boolean isPattern) {
        setValue(IS_PATTERN, isPattern);
    }

    public boolean isSecurityOn(boolean defaultValue) {
        return getValue(IS_SECURITY_ON, defaultValue);
    }

    public void setIsSecurityOn(boolean isSecurityOn) {
        setValue(IS_SECURITY_ON, isSecurityOn);
    }

    public String getPinValue(String defaultValue) {
        return getValue(PIN_VALUE, defaultValue);
    }

    public void setPinValue(String pin) {
        setValue(PIN_VALUE, pin);
    }

    public String getPatternValue(String defaultValue) {
        return getValue(PATTERN_VALUE, defaultValue);
    }

    public void setPatternValue(String pattern) {
        setValue(PATTERN_VALUE, pattern);
    }

    public String getSecurityQuestion(String defaultValue) {
        return getValue(SECURITY_QUESTION, defaultValue);
    }

    public void setSecurityQuestion(String question) {
        setValue(SECURITY_QUESTION, question);
    }

    public String getSecurityAnswer(String defaultValue) {
        return getValue(SECURITY_ANSWER, defaultValue);
    }

    public void setSecurityAnswer(String answer) {
        setValue(SECURITY_ANSWER, answer);
    }

    /**
     * Whether newly installed apps are backed up automatically. Off until turned on.
     */
    public boolean isAutoBackupOn() {
        return getValue(AUTO_BACKUP, false);
    }

    public void setAutoBackup(boolean autoBackup) {
        setValue(AUTO_BACKUP, autoBackup);
    }

    public boolean isAppAutoBackupNotify() {
        return getValue(APP_AUTO_BACKUP_NOTIFY, false);
    }

    public void setAppAutoBackupNotify(boolean notify) {
        setValue(APP_AUTO_BACKUP_NOTIFY, notify);
    }

    public boolean isScheduledBackupNotify() {
        return getValue(SCHEDULED_BACKUP_NOTIFY, false);
    }

    public void setScheduledBackupNotify(boolean notify) {
        setValue(SCHEDULED_BACKUP_NOTIFY, notify);
    }

    /**
     * How many scheduled backups of each kind are kept. 0, the default, means no limit.
     */
    public int getMaxBackupFileValue() {
        return sharedPreferences.getInt(MAX_BACKUP_FILE_LIMIT, 0);
    }

    public void setMaxBackupFileLimit(int limit) {
        sharedPreferences.edit().putInt(MAX_BACKUP_FILE_LIMIT, limit).apply();
    }

    /**
     * Frequency codes are StaticData.BCKP_NEVER (0, the default) to BCKP_EVERY_MONTH (5).
     */
    public int getSmsBackupFrequency() {
        return sharedPreferences.getInt(SMS_BACKUP_FREQUENCY, StaticData.BCKP_NEVER);
    }

    public void setSmsBackupFrequency(int frequency) {
        sharedPreferences.edit().putInt(SMS_BACKUP_FREQUENCY, frequency).apply();
    }

    public int getContactBackupFrequency() {
        return sharedPreferences.getInt(CONTACT_BACKUP_FREQUENCY, StaticData.BCKP_NEVER);
    }

    public void setContactBackupFrequency(int frequency) {
        sharedPreferences.edit().putInt(CONTACT_BACKUP_FREQUENCY, frequency).apply();
    }

    public int getCallLogsBackupFrequency() {
        return sharedPreferences.getInt(CALL_LOG_BACKUP_FREQUENCY, StaticData.BCKP_NEVER);
    }

    public void setCallLogBackupFrequency(int frequency) {
        sharedPreferences.edit().putInt(CALL_LOG_BACKUP_FREQUENCY, frequency).apply();
    }
}
