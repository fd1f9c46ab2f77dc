/*
 * Drives settings and scheduled backups end to end in Robolectric. Screens are opened from
 * MainActivity's drawer, every click runs the main looper, and results are read from AppPref, from
 * files under the backup path, from the alarms set with AlarmManager and from posted
 * notifications. startService builds ScheduleBackupService by hand and lists it as running. Alarms
 * are fired by calling ScheduledBackupReceiver directly with each alarm's saved intent. Some tests
 * lower Build.VERSION.SDK_INT, so the real value is kept in a field and put back after each test.
 */
package com.lorsaria.smartbackuprestore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lorsaria.smartbackuprestore.activities.BackupPathSelectionActivity;
import com.lorsaria.smartbackuprestore.activities.MainActivity;
import com.lorsaria.smartbackuprestore.activities.ScheduleBackupActivity;
import com.lorsaria.smartbackuprestore.activities.SettingsActivity;
import com.lorsaria.smartbackuprestore.datalayers.model.AppListModel;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.datalayers.storage.tables.TableApps;
import com.lorsaria.smartbackuprestore.receiver.ScheduledBackupReceiver;
import com.lorsaria.smartbackuprestore.services.ScheduleBackupService;
import com.lorsaria.smartbackuprestore.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Settings (language, backup path, auto backup of new apps) and scheduled backups, reached from
 * MainActivity's drawer as the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The two storage permissions, granted together and passed together to the permission
     * callback.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000): the repeat interval of a daily alarm; 7 × DAY
     * is a weekly one.
     */
    private static final long DAY = 86400000L;
    /**
     * Read when the instance is built, before any test changes SDK_INT.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private Application app;
    private AppPref pref;

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.registerDeviceProviders();
        app = RuntimeEnvironment.getApplication();
        Host.startApp();
        pref = AppPref.getInstance(app);
        // The key is stored as true before any MainActivity is built.
        pref.setValue("ADS_CONSENT_SET_KEY", true);
    }

    @After
    public void restoreSdk() {
        // SDK_INT is changed by reflection; this puts back the value saved in sdk.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * Opens SettingsActivity with the intent MainActivity's drawer item sends.
     */
    private SettingsActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navView = main.findViewById(R.id.navView);
        // Runs the drawer's settings item as a tap would, so MainActivity starts SettingsActivity
        // itself.
        navView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // next checks that the drawer started SettingsActivity; building the screen from that
        // intent keeps whatever it carries.
        return Robolectric.buildActivity(SettingsActivity.class, next(main, SettingsActivity.class)).setup().get();
    }

    /**
     * Unlike a builder, this returns the intent alone, so each caller builds the screen its own
     * way.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Clicks a view, then runs the main looper so that ButterKnife takes the next click.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a radio button in the dialog shown last, so a click that opens the dialog must come
     * first.
     */
    private static void pick(int radioId) {
        click(ShadowDialog.getLatestDialog().findViewById(radioId));
    }

    private void startService(Intent start) {
        // Fails unless the intent the screen started is for ScheduleBackupService.
        assertEquals(ScheduleBackupService.class.getName(), start.getComponent().getClassName());
        // create() runs only onCreate; the start intent is held by the controller and
        // onStartCommand is not called.
        Robolectric.buildService(ScheduleBackupService.class, start).create();
        // Android lists a created service among the running ones.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, ScheduleBackupService.class);
        // setServices replaces the running list with this single service, so code that asks
        // whether it runs is told yes.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /**
     * The interval of the alarm of the given backup type, or null when none is set.
     */
    private Long alarmInterval(int type) {
        // The first alarm whose PendingIntent carries a matching type extra is returned. The
        // default of -1 means alarms without the extra match no type that is passed in.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("type", -1) == type) {
                return alarm.getIntervalMs();
            }
        }
        return null;
    }

    private List<String> notificationTexts() {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // String.valueOf turns a missing text into "null" instead of throwing, so such a
            // notification simply fails the contains checks.
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    @Test
    public void languageIsStoredAndMainRestartsInIt() {
        SettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.llLanguage));
        pick(R.id.rbSpanish);

        // getLangCode(null) gives null when nothing is stored, so "es" shows the choice was saved.
        assertEquals("es", pref.getLangCode(null));
        Intent restart = next(settings, MainActivity.class);
        // CLEAR_TOP makes the restart replace the existing MainActivity instead of stacking
        // another on top.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // A MainActivity built from the restart intent applies the stored language to its own
        // resources.
        assertEquals("es", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The first child of llMyBackup shows its Spanish label, so the layout was inflated under
        // the new locale.
        assertEquals("Mis copias", ((TextView) main.<ViewGroup>findViewById(R.id.llMyBackup).getChildAt(0)).getText().toString());
    }

    @Test
    public void backupPathBrowsedAndSavedTakesLaterBackups() throws Exception {
        // The backup folder can be chosen below Android 11 only.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        shadowOf(app).grantPermissions(STORAGE);
        // READ_SMS is granted for the SMS backup fired at the end of the test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        File chosen = new File(Environment.getExternalStorageDirectory(), "Chosen");
        // mkdirs returns false if the folder exists already or cannot be made, and either case
        // would leave the test meaningless.
        assertTrue(chosen.mkdirs());
        SettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.llBackupPath));
        BackupPathSelectionActivity picker = Robolectric.buildActivity(BackupPathSelectionActivity.class,
                next(settings, BackupPathSelectionActivity.class)).setup().get();

        RecyclerView list = picker.findViewById(R.id.rvFileList);
        // The list is not filled at once, so the test waits until a row named Chosen appears.
        assertTrue(Host.idleUntil(() -> row(list, "Chosen") != null));
        click(row(list, "Chosen"));
        // Entering Chosen changes the list, and the wait ends when it holds a single item.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        click(picker.findViewById(R.id.btnSave));

        // Save stores the absolute path of the folder that was entered.
        assertEquals(chosen.getAbsolutePath(), pref.getBackupPath());
        assertTrue(picker.isFinishing());
        // Sends a type 1 backup as an alarm would; the file in Chosen's SMS folder shows the saved
        // path is used.
        app.sendBroadcast(new Intent(app, ScheduledBackupReceiver.class).putExtra("type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new File(chosen, FileUtils.FOLDER_SMS).list().length);
    }

    /**
     * Looks only at the attached children, that is the rows laid out, and each must be a TextView
     * or the cast fails.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i);
            if (name.contentEquals(text.getText())) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void autoBackupServiceBacksUpNewAppAndNotifies() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        SettingsActivity settings = openSettings();
        // Storage is already granted, so the switch turns auto backup on at once instead of
        // asking.
        click(settings.findViewById(R.id.swAppAutoBackup));
        click(settings.findViewById(R.id.swAppAutoBackupNotification));
        assertTrue(pref.isAutoBackupOn());
        assertTrue(pref.isAppAutoBackupNotify());
        // A later layout pass leaves both switches as the user set them.
        settings.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.<Switch>findViewById(R.id.swAppAutoBackup).isChecked());
        assertTrue(settings.<Switch>findViewById(R.id.swAppAutoBackupNotification).isChecked());
        // The service the settings screen started when auto backup was turned on.
        startService(shadowOf(settings).getNextStartedService());

        byte[] apk = installNewApp();

        // The copy is named after the app's label, Notes, not after its package name.
        File copy = new File(new File(pref.getBackupPath(), FileUtils.FOLDER_APK), "Notes.apk");
        // Byte-for-byte equal: the APK file is copied unchanged.
        assertArrayEquals(apk, Files.readAllBytes(copy.toPath()));
        assertTrue(notificationTexts().contains(app.getString(R.string.notification_description_for_new_app_backup, "Notes")));
    }

    /**
     * Installs a user app "Notes" and announces it as Android does; returns its APK's bytes.
     */
    private byte[] installNewApp() throws Exception {
        // Any bytes will do; the backup copy is compared against them.
        byte[] apk = "apk bytes".getBytes(StandardCharsets.UTF_8);
        File source = new File(app.getCacheDir(), "base.apk");
        Files.write(source.toPath(), apk);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // publicSourceDir points at the file just written, which is where the copy is read from.
        info.applicationInfo.publicSourceDir = source.getPath();
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(info);
        // The package: URI names the new app; receivers take the package name from it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));
        // Idling delivers the broadcast, and whatever it posts, before the caller checks files.
        shadowOf(Looper.getMainLooper()).idle();
        return apk;
    }

    @Test
    public void autoBackupWaitsForStorageAndTurningItOffStopsTheService() throws Exception {
        SettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.swAppAutoBackup));
        // Without storage permission the switch stays off and a request goes out with code 1920.
        assertFalse(pref.isAutoBackupOn());
        assertEquals(1920, shadowOf(settings).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        // Calls the screen's callback as the system would after granting both permissions.
        settings.onRequestPermissionsResult(1920, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(pref.isAutoBackupOn());
        startService(shadowOf(settings).getNextStartedService());

        click(settings.findViewById(R.id.swAppAutoBackup));
        assertFalse(pref.isAutoBackupOn());
        // Turning the switch off stops the service the screen started.
        assertEquals(ScheduleBackupService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void newAppIsNotBackedUpWhileAutoBackupIsOff() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // The service runs for a scheduled backup alone.
        pref.setCallLogBackupFrequency(1);
        startService(new Intent(app, ScheduleBackupService.class));
        installNewApp();
        // With auto backup off, the running service copies no APK.
        assertFalse(new File(new File(pref.getBackupPath(), FileUtils.FOLDER_APK), "Notes.apk").exists());
    }

    @Test
    public void removedAppLeavesTheStoredAppsThoughAnotherWasRenamed() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        startService(new Intent(app, ScheduleBackupService.class));
        installNewApp();
        // Notes was stored under the label it had before an update; Atlas is then uninstalled.
        TableApps tableApps = new TableApps(app);
        // Stores both apps directly, Notes under an older label than the one now installed.
        tableApps.addAppsForFirstRun(Arrays.asList(new AppListModel("Notes Lite", "com.example.notes"), new AppListModel("Atlas", "org.example.atlas")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.atlas")));
        shadowOf(Looper.getMainLooper()).idle();
        List<AppListModel> stored = tableApps.getInstalledAppsFromDB();
        // Only Atlas is removed. Notes stays even though its stored label, Notes Lite, no longer
        // matches the installed Notes, so removal goes by package name.
        assertEquals(1, stored.size());
        assertEquals("com.example.notes", stored.get(0).getAppPackageName());
    }

    @Test
    public void scheduleChangesReachTheServiceAndSetOrCancelAlarms() {
        SettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.llScheduleSettings));
        ScheduleBackupActivity schedule = Robolectric.buildActivity(ScheduleBackupActivity.class,
                next(settings, ScheduleBackupActivity.class)).setup().get();

        click(schedule.findViewById(R.id.llSmsBackup));
        pick(R.id.rbFive);
        // Without permissions the choice is not stored yet: the frequency stays 0 and a request
        // with code 111 goes out.
        assertEquals(0, pref.getSmsBackupFrequency());
        assertEquals(111, shadowOf(schedule).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        // The result arrays are empty, so the screen goes by the permissions now granted; the
        // pending choice is then stored as frequency 1.
        schedule.onRequestPermissionsResult(111, new String[0], new int[0]);
        assertEquals(1, pref.getSmsBackupFrequency());
        // Frequency 1 is shown as everyday and, below, gives a daily repeat.
        assertEquals(app.getString(R.string.everyday), ((TextView) schedule.findViewById(R.id.tvSmsBackupValue)).getText().toString());
        startService(shadowOf(schedule).getNextStartedService());
        // The alarm is checked after the service is created, and its interval follows the stored
        // frequency.
        assertEquals(Long.valueOf(DAY), alarmInterval(1));

        click(schedule.findViewById(R.id.llContactBackup));
        pick(R.id.rbFifteen);
        // rbFifteen gives contacts (type 2) a weekly alarm of 7 × DAY; the running service takes
        // the change at once.
        assertEquals(Long.valueOf(7 * DAY), alarmInterval(2));
        click(schedule.findViewById(R.id.llSmsBackup));
        pick(R.id.rbNoLimit);
        // rbNoLimit cancels the SMS alarm and leaves the contacts alarm in place.
        assertNull(alarmInterval(1));
        assertEquals(Long.valueOf(7 * DAY), alarmInterval(2));

        click(schedule.findViewById(R.id.llMaxBackup));
        pick(R.id.rbTen);
        // rbTen stores a limit of 10.
        assertEquals(10, pref.getMaxBackupFileValue());
        click(schedule.findViewById(R.id.swSchedulBackupNotification));
        assertTrue(pref.isScheduledBackupNotify());
    }

    @Test
    public void scheduledBackupOfEachTypeWritesFileNotifiesAndPrunes() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Every reading permission is granted, so all three backup types can run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        ContentResolver resolver = app.getContentResolver();
        ContentValues sms = new ContentValues();
        sms.put("address", "5550101");
        sms.put("body", "see you, at 8");
        sms.put("date", 1700000000000L);
        sms.put("type", 1);
        // An incoming SMS whose body holds a comma, to check how commas are written in the CSV.
        resolver.insert(Uri.parse("content://sms"), sms);
        // A draft without address or body is backed up too.
        ContentValues draft = new ContentValues();
        draft.put("thread_id", 9);
        draft.put("date", 1700000000001L);
        draft.put("type", 3);
        resolver.insert(Uri.parse("content://sms"), draft);
        // parseId reads the new raw contact's id from the returned URI, and the data rows below
        // are linked to it.
        long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, rawContact()));
        insertData(resolver, raw, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Ann Lee");
        insertData(resolver, raw, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "5550101");
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "5550199");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        call.put(CallLog.Calls.DATE, 1700000000000L);
        call.put(CallLog.Calls.DURATION, 0);
        // A comma in the name stays in one column.
        call.put(CallLog.Calls.CACHED_NAME, "Lee, Ann");
        resolver.insert(CallLog.Calls.CONTENT_URI, call);
        pref.setSmsBackupFrequency(1);
        pref.setContactBackupFrequency(3);
        // Frequencies 1, 3 and 5 for SMS, contacts and call logs, so the service sets an alarm for
        // each type when it starts.
        pref.setCallLogBackupFrequency(5);
        // At most 5 scheduled files per folder.
        pref.setMaxBackupFileLimit(5);
        pref.setScheduledBackupNotify(true);
        startService(new Intent(app, ScheduleBackupService.class));

        // Each row holds a folder, file prefix, extension and a text the newest file must contain.
        // The SMS body's comma is written as &&&, and the call-log name that contains a comma is
        // quoted.
        String[][] kinds = {{FileUtils.FOLDER_SMS, "SMS_", ".csv", "see you&&& at 8"},
                {FileUtils.FOLDER_CONTACT, "CONTACT_", ".vcf", "FN:Ann Lee"},
                {FileUtils.FOLDER_CALL_LOG, "CALL_LOG_", ".csv", "\"Lee, Ann\",5550199," + app.getString(R.string.missedCall)}};
        for (String[] kind : kinds) {
            File folder = new File(pref.getBackupPath(), kind[0]);
            folder.mkdirs();
            for (int i = 0; i < 5; i++) {
                // Names such as SMS_20200100_000000_SB.csv, with the _SB suffix the scheduled
                // backups carry; the digits rise with i.
                File old = new File(folder, kind[1] + "2020010" + i + "_000000_SB" + kind[2]);
                assertTrue(old.createNewFile());
                // 1600000000000 plus i days, so the file with i = 0 is the oldest by modification
                // time.
                old.setLastModified(1600000000000L + i * DAY);
            }
            // A backup the user took by hand is never pruned.
            assertTrue(new File(folder, kind[1] + "20190101_000000" + kind[2]).createNewFile());
        }
        // Each of the three alarms carries its type in the saved intent, so each type runs once.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Android hands the alarm's intent to the manifest's receiver alone; the host would
            // also hand it to the service's receivers that have no action.
            new ScheduledBackupReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        }

        for (String[] kind : kinds) {
            File folder = new File(pref.getBackupPath(), kind[0]);
            // 5 old + 1 new scheduled + 1 manual = 7 files. Pruning to the limit of 5 scheduled
            // files removes one, the oldest (i = 0), which leaves 6.
            assertEquals(6, folder.list().length);
            assertFalse(new File(folder, kind[1] + "20200100_000000_SB" + kind[2]).exists());
            assertTrue(new File(folder, kind[1] + "20190101_000000" + kind[2]).exists());
            File newest = null;
            for (File f : folder.listFiles()) {
                // The newest by modification time is the backup just written, because the old
                // files carry fixed earlier times.
                if (newest == null || f.lastModified() > newest.lastModified()) {
                    newest = f;
                }
            }
            assertTrue(newest.getName().endsWith("_SB" + kind[2]));
            String content = new String(Files.readAllBytes(newest.toPath()), StandardCharsets.UTF_8);
            // The content is given as the failure message, so a failing run shows the file.
            assertTrue(content, content.contains(kind[3]));
        }
        List<String> texts = notificationTexts();
        // The three type names the notification fills into its text template.
        for (String what : new String[]{"SMSs", "Contacts", "Call logs"}) {
            assertTrue(texts.contains(app.getString(R.string.notification_description_after_backup, what)));
        }
    }

    @Test
    public void failedScheduledBackupWritesAndPrunesNothing() throws Exception {
        // Storage is granted, reading SMS is not.
        shadowOf(app).grantPermissions(STORAGE);
        pref.setMaxBackupFileLimit(5);
        pref.setScheduledBackupNotify(true);
        File folder = new File(pref.getBackupPath(), FileUtils.FOLDER_SMS);
        assertTrue(folder.mkdirs());
        // Six scheduled files, one more than the limit of 5, so any pruning would show.
        for (int i = 0; i < 6; i++) {
            assertTrue(new File(folder, "SMS_2020010" + i + "_000000_SB.csv").createNewFile());
        }
        // Fired without READ_SMS, so the SMS backup cannot read its data.
        new ScheduledBackupReceiver().onReceive(app, new Intent(app, ScheduledBackupReceiver.class).putExtra("type", 1));
        assertEquals(6, folder.list().length);
        // Six files remain and nothing is posted: a failed backup neither prunes nor notifies.
        assertTrue(notificationTexts().isEmpty());
    }

    private static ContentValues rawContact() {
        ContentValues values = new ContentValues();
        // Null account type and name give a raw contact with no account.
        values.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
        values.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
        return values;
    }

    /**
     * Adds one data row under the raw contact; DATA1 holds the display name for StructuredName and
     * the number for Phone.
     */
    private static void insertData(ContentResolver resolver, long raw, String mimeType, String value) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        values.put(ContactsContract.Data.DATA1, value);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
