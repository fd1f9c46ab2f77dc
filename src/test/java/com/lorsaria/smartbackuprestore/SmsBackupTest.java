package com.lorsaria.smartbackuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.smartbackuprestore.activities.MainActivity;
import com.lorsaria.smartbackuprestore.activities.SmsBackupActivity;
import com.lorsaria.smartbackuprestore.activities.SmsBackupListActivity;
import com.lorsaria.smartbackuprestore.activities.ViewSmsBackupActivity;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SMS jobs, from MainActivity's SMS tile on, with the stand-in SMS provider of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsBackupTest {

    /**
     * Every helper inserts into, queries and deletes from this URI through the app's content
     * resolver.
     */
    private static final Uri SMS = Uri.parse("content://sms");
    private Application app;
    /**
     * backUp asserts exactly one file in here, so a file placed here earlier in the same test
     * would make that assertion fail.
     */
    private File smsFolder;

    @Before
    public void setUp() throws Exception {
        // The Host steps come before AppPref is used and before the inserts at the end of setUp,
        // which go through the content resolver.
        Host.server();
        Host.registerDeviceProviders();
        Host.startApp();
        // Consent was given on an earlier start, so no consent dialog comes up between the steps.
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue("ADS_CONSENT_SET_KEY", true);
        app = RuntimeEnvironment.getApplication();
        // smsScreen builds SmsBackupActivity directly without going through the tile, so READ_SMS
        // must already be held; the tile test denies it again to see the request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        smsFolder = new File(AppPref.getInstance(app).getBackupPath(), FileUtils.FOLDER_SMS);
        // The first body holds a comma, double quotes, a semicolon and a newline, and the second
        // address holds a comma, so the backup's escaping can be checked; the types are 1, 1 and
        // 2.
        sms("+15550100", 1000, "Hi, \"ok\"; see you\nat 5", 1);
        sms("Bank, Ltd", 2000, "Code 1234", 1);
        sms("+15550100", 3000, "Sure; bye", 2);
    }

    /**
     * Only these four columns are set; _id and thread_id are left to the provider, which is why
     * the backup lines match them as \d+.
     */
    private void sms(String address, long date, String body, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("date", date);
        values.put("body", body);
        values.put("type", type);
        app.getContentResolver().insert(SMS, values);
    }

    /**
     * Address, date, body and type of every message in the provider, oldest first.
     */
    private List<String> messages() {
        List<String> rows = new ArrayList<>();
        // Sorting by date gives a fixed order to compare before and after a restore, for example
        // dates 1000, 2000, 3000 for the seeded rows.
        try (Cursor c = app.getContentResolver().query(SMS, null, null, null, "date")) {
            while (c.moveToNext()) {
                // Each row becomes one string such as "Bank, Ltd|2000|Code 1234|1";
                // getColumnIndexOrThrow fails the test if a column is missing.
                rows.add(c.getString(c.getColumnIndexOrThrow("address")) + "|" + c.getLong(c.getColumnIndexOrThrow("date"))
                        + "|" + c.getString(c.getColumnIndexOrThrow("body")) + "|" + c.getInt(c.getColumnIndexOrThrow("type")));
            }
        }
        return rows;
    }

    /**
     * Idling first lets a dialog shown by posted work become the latest one; the result is null if
     * no dialog has been shown yet.
     */
    private static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idling after the click runs whatever the click posted, such as showing a dialog or starting
     * an activity.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checking the component first makes a missing or wrong start fail here, instead of building
     * the screen from an unrelated intent; setup() takes the activity through create, start and
     * resume.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private SmsBackupActivity smsScreen() {
        return open(SmsBackupActivity.class, new Intent(app, SmsBackupActivity.class));
    }

    /**
     * Taps backup-all, confirms with OK, waits for the completion dialog, then returns the only
     * file in the SMS folder.
     */
    private File backUp() throws Exception {
        click(smsScreen().findViewById(R.id.ivBackupAll));
        click(latestDialog().findViewById(R.id.tvOk));
        // The completion dialog: an OK button and no Cancel.
        assertTrue(Host.idleUntil(() -> latestDialog().isShowing() && latestDialog().findViewById(R.id.tvOk) != null
                && latestDialog().findViewById(R.id.tvCancel) == null));
        File[] files = smsFolder.listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    /**
     * Opens the backup list from the SMS screen's option (restore, delete, share or view) and
     * waits until its rows show.
     */
    private SmsBackupListActivity listFrom(int option) throws Exception {
        SmsBackupActivity screen = smsScreen();
        click(screen.findViewById(option));
        // getNextStartedActivity consumes this start, so later calls on the same screen see only
        // later starts.
        SmsBackupListActivity list = open(SmsBackupListActivity.class, shadowOf(screen).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.rvContactFile);
        // Rows are loaded after setup, so the helper waits for at least one to be laid out; an
        // empty backup folder makes this assertion fail.
        assertTrue(Host.idleUntil(() -> rows.getChildCount() > 0));
        return list;
    }

    private static void tapRow(Activity screen, int list, int position) {
        RecyclerView rows = screen.findViewById(list);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw here.
        click(rows.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Only children currently attached to the RecyclerView are read, in screen order, so rows
     * scrolled out of view are not included.
     */
    private static List<String> rowTexts(Activity screen, int list, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView rows = screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Writes a one-line backup in the seven-field format with person "null", creating subfolders
     * such as "old/" when the name contains them.
     */
    private File backupFile(String name) throws Exception {
        File file = new File(smsFolder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "1,1,+15550100,null,1000,Hi,1\n".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void smsTileAsksSmsPermissionThenOpensSmsScreenWithCount() {
        // setUp granted READ_SMS, so it is denied again to make the tile ask.
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ivSms));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The grant below is handed back with this same request code, and after that MainActivity
        // is expected to start the SMS screen.
        assertEquals(147, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_SMS), Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        // The shadow grant comes before the replayed result so the permission state agrees with
        // the GRANTED result passed in.
        main.onRequestPermissionsResult(147, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        SmsBackupActivity screen = open(SmsBackupActivity.class, shadowOf(main).getNextStartedActivity());
        // The three seeded messages give a count of 3.
        assertEquals("3 SMS", text(screen, R.id.tvContactCount));
    }

    @Test
    public void backUpWritesEscapedCsvAndShowsCompletion() throws Exception {
        // A draft without address or body is written with both empty.
        ContentValues draft = new ContentValues();
        draft.put("thread_id", 9);
        draft.put("date", 4000);
        draft.put("type", 3);
        app.getContentResolver().insert(SMS, draft);
        File file = backUp();
        assertTrue(file.getName().matches("SMS_\\d{8}_\\d{6}\\.csv"));
        List<String> lines = Arrays.asList(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n"));
        assertEquals(4, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches("\\d+,9,,null,4000,,3"));
        assertTrue(lines.get(2), lines.get(2).matches("\\d+,\\d+,Bank&&& Ltd,null,2000,Code 1234,1"));
        // The seeded body "Hi, "ok"; see you" plus newline plus "at 5" shows the escapes: comma
        // becomes &&&, quote becomes ~, semicolon becomes @@@ and newline becomes $$$.
        assertTrue(lines.get(3), lines.get(3).matches("\\d+,\\d+,\\+15550100,null,1000,Hi&&& ~ok~@@@ see you\\$\\$\\$at 5,1"));
    }

    @Test
    public void backUpThatCannotBeWrittenShowsTheError() throws Exception {
        // A file stands where the SMS folder belongs.
        smsFolder.getParentFile().mkdirs();
        // With a plain file in place of the folder, the backup has nowhere to write its CSV.
        assertTrue(smsFolder.createNewFile());
        click(smsScreen().findViewById(R.id.ivBackupAll));
        click(latestDialog().findViewById(R.id.tvOk));
        String error = app.getString(R.string.backup_creation_error_msg);
        assertTrue(Host.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void backUpWithoutMessagesShowsEmptyAlertAndWritesNothing() throws Exception {
        app.getContentResolver().delete(SMS, null, null);
        click(smsScreen().findViewById(R.id.ivBackupAll));
        // With no messages the empty-backup alert is what the backup-all click shows, without an
        // OK step.
        assertEquals(app.getString(R.string.empty_backup_msg),
                ((TextView) latestDialog().findViewById(R.id.tvMessage)).getText().toString());
        File[] files = smsFolder.listFiles();
        // listFiles returns null when the folder was never created, so both cases count as nothing
        // written.
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void viewOptionListsOnlySmsCsvBackupsAtAnyDepth() throws Exception {
        // The two names that should be listed sit at different depths; the .txt file and the
        // CALL_LOG file should be left out.
        backupFile("SMS_20240101_100000.csv");
        backupFile("old/SMS_20230101_100000.csv");
        backupFile("SMS_20240101_100000.txt");
        backupFile("CALL_LOG_20240101_100000.csv");
        SmsBackupListActivity list = listFrom(R.id.llViewBackup);
        assertEquals(app.getString(R.string.view_backup), text(list, R.id.tvToolbarTitle));
        // In view mode delete-all is hidden, while the delete option shows it.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.ivDeleteAll).getVisibility());
        List<String> names = rowTexts(list, R.id.rvContactFile, R.id.tvContactFileName);
        // Names are sorted because the list's own order is not what this test checks.
        names.sort(null);
        assertEquals(Arrays.asList("SMS_20230101_100000.csv", "SMS_20240101_100000.csv"), names);
    }

    @Test
    public void deleteOptionDeletesTheTappedBackup() throws Exception {
        File first = backupFile("SMS_1.csv");
        File second = backupFile("SMS_2.csv");
        SmsBackupListActivity list = listFrom(R.id.llDelete);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ivDeleteAll).getVisibility());
        // The list order is not fixed, so the name of whichever row comes first is what gets
        // checked.
        String tapped = rowTexts(list, R.id.rvContactFile, R.id.tvContactFileName).get(0);
        tapRow(list, R.id.rvContactFile, 0);
        click(latestDialog().findViewById(R.id.tvYes));
        assertFalse(new File(smsFolder, tapped).exists());
        // The other file stays, and the adapter shrinks from two rows to one.
        assertTrue((tapped.equals("SMS_1.csv") ? second : first).exists());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rvContactFile)).getAdapter().getItemCount());
    }

    @Test
    public void deleteAllRemovesEveryBackupAndCloses() throws Exception {
        backupFile("SMS_1.csv");
        backupFile("SMS_2.csv");
        SmsBackupListActivity list = listFrom(R.id.llDelete);
        click(list.findViewById(R.id.ivDeleteAll));
        click(latestDialog().findViewById(R.id.tvYes));
        assertTrue(Host.idleUntil(list::isFinishing));
        // listFiles returning an empty array shows the folder itself is kept and only the backups
        // are gone.
        assertEquals(0, smsFolder.listFiles().length);
    }

    @Test
    public void shareOptionSendsTheBackupThroughTheFileProvider() throws Exception {
        backupFile("SMS_1.csv");
        SmsBackupListActivity list = listFrom(R.id.llSendCloud);
        tapRow(list, R.id.rvContactFile, 0);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream is a content URI on the authority named after the package plus ".provider",
        // not a file path.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/SMS/SMS_1.csv"));
    }

    @Test
    public void restoreTakesSmsRoleRefillsEmptiedProviderAndOffersRoleBack() throws Exception {
        // Taken before the backup so the restored provider can be compared row by row.
        List<String> before = messages();
        backUp();
        app.getContentResolver().delete(SMS, null, null);
        RoleManager roles = app.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_SMS);

        SmsBackupListActivity list = listFrom(R.id.llRestore);
        // Below Android Q the platform's change-default screen is asked for this app by name.
        int sdk = Build.VERSION.SDK_INT;
        // The real SDK level is put back right after the click, so the second tap goes down the
        // RoleManager path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        tapRow(list, R.id.rvContactFile, 0);
        click(latestDialog().findViewById(R.id.tvChange));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        Intent change = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(app.getPackageName(), change.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        // Time is moved on before the same row is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tapRow(list, R.id.rvContactFile, 0);
        click(latestDialog().findViewById(R.id.tvChange));
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.getAction());
        // The user accepts: the platform makes the app the default SMS app.
        shadowOf(roles).addHeldRole(RoleManager.ROLE_SMS);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, null);
        click(latestDialog().findViewById(R.id.tvYes));
        assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app.getString(R.string.restore_complete_success_msg), ShadowToast.getTextOfLatestToast());
        // All three messages come back with the same address, date, body and type, in the same
        // date order.
        assertEquals(before, messages());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After the restore a further dialog offers to change the default again, and this time it
        // leads to default-apps settings.
        click(latestDialog().findViewById(R.id.tvChange));
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(list).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void declinedSmsRoleRestoresNothingAndTheNextTapOpensDefaultAppsSettings() throws Exception {
        backupFile("SMS_1.csv");
        app.getContentResolver().delete(SMS, null, null);
        shadowOf(app.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_SMS);
        SmsBackupListActivity list = listFrom(R.id.llRestore);
        tapRow(list, R.id.rvContactFile, 0);
        click(latestDialog().findViewById(R.id.tvChange));
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        // A cancelled role request closes the dialog and leaves the provider empty.
        shadowOf(list).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(latestDialog().isShowing());

        tapRow(list, R.id.rvContactFile, 0);
        click(latestDialog().findViewById(R.id.tvChange));
        // After a declined request the next tap goes to default-apps settings instead of asking
        // for the role again.
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(list).getNextStartedActivityForResult().intent.getAction());
        assertEquals(0, messages().size());
    }

    @Test
    public void restoreSkipsMessagesAlreadyThereAndReportsBadRows() throws Exception {
        // The file sits in the cache folder, outside the backup folder, and restoreSms is called
        // directly without the screens.
        File file = new File(app.getCacheDir(), "SMS_x.csv");
        // Row one repeats the seeded Bank message, row two is new and carries escapes, row three
        // has a date that is not a number, and row four has too few fields.
        Files.write(file.toPath(), ("7,1,Bank&&& Ltd,null,2000,Code 1234,1\n"
                + "8,2,+15550199,5,4000,New@@@ one~s~,2\n"
                + "9,2,+15550199,null,oops,Bad,1\n"
                + "broken line\n").getBytes(StandardCharsets.UTF_8));
        // The bad rows make the result false, yet the good new row is still stored.
        assertFalse(StaticUtils.restoreSms(app, file));
        List<String> after = messages();
        // Three seeded rows plus the one new row; the duplicate Bank row is not added again.
        assertEquals(4, after.size());
        // Sorted by date, 4000 comes last; @@@ and ~ are decoded back to a semicolon and double
        // quotes.
        assertEquals("+15550199|4000|New; one\"s\"|2", after.get(3));
    }

    @Test
    public void viewShowsNewestMessagePerAddressAndOpensThatAddresssMessages() throws Exception {
        File file = backUp();
        // A header row and a later row without a body are skipped.
        Files.write(file.toPath(), ("_id,thread_id,address,person,date,body,type\n" + new String(Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8) + "9,1,+15550100,null,9000\n").getBytes(StandardCharsets.UTF_8));
        SmsBackupListActivity list = listFrom(R.id.llViewBackup);
        tapRow(list, R.id.rvContactFile, 0);
        ViewSmsBackupActivity threads = open(ViewSmsBackupActivity.class, shadowOf(list).getNextStartedActivity());
        RecyclerView threadRows = threads.findViewById(R.id.rvViewSmsBackup);
        assertTrue(Host.idleUntil(() -> threadRows.getChildCount() > 0));
        // Each address shows once with its newest message, and addresses are ordered newest first:
        // +15550100 at 3000 before Bank at 2000.
        assertEquals(Arrays.asList("+15550100", "Bank, Ltd"), rowTexts(threads, R.id.rvViewSmsBackup, R.id.tvSmsTitle));
        assertEquals(Arrays.asList("Sure; bye", "Code 1234"), rowTexts(threads, R.id.rvViewSmsBackup, R.id.tvSmsContent));

        tapRow(threads, R.id.rvViewSmsBackup, 0);
        ViewSmsBackupActivity messages = open(ViewSmsBackupActivity.class, shadowOf(threads).getNextStartedActivity());
        RecyclerView messageRows = messages.findViewById(R.id.rvViewSmsBackup);
        assertTrue(Host.idleUntil(() -> messageRows.getChildCount() > 0));
        assertEquals("+15550100", text(messages, R.id.tvToolbarTitle));
        // An address's messages are listed newest first, with the escapes decoded back to the
        // original text.
        assertEquals(Arrays.asList("Sure; bye", "Hi, \"ok\"; see you\nat 5"),
                rowTexts(messages, R.id.rvViewSmsBackup, R.id.tvSmsContent));

        // A backup gone meanwhile is reported as unreadable.
        assertTrue(file.delete());
        // The row is still on screen; only the file behind it is gone.
        tapRow(list, R.id.rvContactFile, 0);
        open(ViewSmsBackupActivity.class, shadowOf(list).getNextStartedActivity());
        String error = app.getString(R.string.read_backup_file_error);
        assertTrue(Host.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The components the platform asks of an app before it may hold the SMS role.
     */
    @Test
    public void manifestDeclaresWhatTheSmsRoleAsks() {
        PackageManager pm = app.getPackageManager();
        String pkg = app.getPackageName();
        List<ResolveInfo> sms = pm.queryBroadcastReceivers(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(pkg), 0);
        // Only the first match of each query is read, so a missing receiver or service throws
        // here.
        assertEquals(Manifest.permission.BROADCAST_SMS, sms.get(0).activityInfo.permission);
        // The host keeps one declaration per class, so only the WAP push receiver's presence is seen here.
        assertFalse(pm.queryBroadcastReceivers(new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION)
                .setType("application/vnd.wap.mms-message").setPackage(pkg), 0).isEmpty());
        List<ResolveInfo> respond = pm.queryIntentServices(new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE,
                Uri.parse("smsto:5550100")).setPackage(pkg), 0);
        assertEquals(Manifest.permission.SEND_RESPOND_VIA_MESSAGE, respond.get(0).serviceInfo.permission);
        assertFalse(pm.queryIntentActivities(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550100")).setPackage(pkg), 0).isEmpty());
    }
}
