/*
 * Holds app-wide constants and a few mutable static values: text separators, preference and
 * intent-extra keys, integer codes for backup frequency, sort order, data kind and backup action,
 * and fields assigned at runtime. The mutable fields are plain statics shared by every class that
 * reads them, with no synchronization. SCREEN_WIDTH is read by PermissionUtils to size its dialog,
 * so it must be assigned before that dialog is shown.
 */
package com.lorsaria.smartbackuprestore.utils;

import com.lorsaria.smartbackuprestore.datalayers.model.Consent;

public class StaticData {
    public static final String DEFAULT_SMS_APP = "com.android.mms";
    public static final String ADDRESS_DIVIDER = "%%%";
    public static final String FIELD_DIVIDER = ",";
    public static final String MULTIPLE_VALUE_DIVIDER = "&%&";
    public static final String SPLIT_POSTFIX = "_backup_base";
    public static final String REPLACE_COMMA = "&&&";
    /**
     * These key strings are not final, so any code can reassign them for every reader.
     */
    public static String DEVICE_UUID = "deviceUuid";
    public static String LAST_UPDATE_VERSION = "lastAppVersion";
    public static String LAUNCHED_FROM_NOTIF = "launchedFromNotif";
    public static String APP_INSTALL_DETAIL_SENT = "appDataFileSent";
    public static String AD_FILE_NAME = "adDataFile";
    /**
     * Mutable flag that starts as false and is shared process-wide.
     */
    public static boolean IGNORE_BACKUP = false;
    /**
     * Stays null until some code assigns a Consent, so readers must handle null.
     */
    public static Consent consent = null;


    public static final int notificationTime = 9;

    /**
     * Backup frequency codes run from 0 to 5, with 0 meaning never.
     */
    public static final int BCKP_NEVER = 0;
    public static final int BCKP_EVERYDAY = 1;
    public static final int BCKP_3_DAY = 2;
    public static final int BCKP_EVERY_WEEK = 3;
    public static final int BCKP_EVERY_15_DAYS = 4;
    public static final int BCKP_EVERY_MONTH = 5;
    /**
     * Sort codes run from 1 to 4.
     */
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_SIZE = 2;
    public static final int SORT_BY_INSTALL = 3;
    public static final int SORT_BY_UPDATE = 4;
    /**
     * This group starts at 0 with APK. It shares values 1 to 3 with the TYPE_ group below, while
     * TYPE_ has no value for APK.
     */
    public static final int APK = 0;
    public static final int SMS = 1;
    public static final int CONTACTS = 2;
    public static final int CALL_LOGS = 3;

    public static final String FILE_NAME_SMS = "SMS_";
    public static final String FILE_NAME_CONTACT = "CONTACT_";
    public static final String FILE_NAME_CALL_LOG = "CALL_LOG_";
    public static final String FILE_NAME_FOR_SCHEDULED_BACKUP = "_SB";


    /**
     * Action codes run from 1 to 5.
     */
    public static final int RESTORE_BACKUP = 1;
    public static final int DELETE_BACKUP = 2;
    public static final int SHARE_BACKUP = 3;
    public static final int VIEW_BACKUP = 4;
    public static final int CREATE_BACKUP = 5;

    public static final int TYPE_SMS = 1;
    public static final int TYPE_CONTACT = 2;
    public static final int TYPE_CALL_LOG = 3;
    public static final String CONTACT_ID = "contact_id";
    public static final String EXTRA_VCARD_NAME = "vcard_name";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_PACKAGE = "package";
    public static final String EXTRA_REQUEST = "request";
    public static final String EXTRA_PATTERN = "pattern";
    public static final String EXTRA_PIN = "extra_pin";
    public static final String EXTRA_TITLE_FOR_LOCK_SCREEN = "title_for_lock";
    public static final String EXTRA_FILE_PATH = "image_path";
    public static final String EXTRA_NOTE = "noteModel";
    public static final String EXTRA_CHECK_PWD = "check_pwd";
    public static final String EXTRA_REQ_FOR_INTENT = "request_for_intent";
    public static final String EXTRA_SET_SEC_QUE = "req_set_sec_que";
    public static final String COMPLETECALL = "completeCall";
    public static final String CONSENT_KEY_BUTTON ="button";
    public static final String CONSENT_KEY_PACKAGE_NAME ="packageName";
    public static final String CONSENT_KEY_ACCOUNT_NAME ="accountName";
    /**
     * Both start at 0 and stay 0 until assigned at runtime; a dialog sized from a zero width would
     * have no width.
     */
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;

}
