/*
 * Tests the call-log backup flows reached from MainActivity's call tile. Each test fills the
 * device call log through content-resolver inserts and opens CallLogBackupActivity once the
 * call-log permissions are granted under request 137. It then checks the CSV written to the backup
 * folder, the list screens that open such files, and the calls restored or shown. backUp, openList
 * and clickRow are chained, because a list action can only find a file an earlier backup wrote.
 * Waits go through Host.idleUntil or through idling the main looper.
 */
package com.lorsaria.smartbackuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.smartbackuprestore.activities.AllCallLogActivity;
import com.lorsaria.smartbackuprestore.activities.CallLogBackupActivity;
import com.lorsaria.smartbackuprestore.activities.CallLogBackupListActivity;
import com.lorsaria.smartbackuprestore.activities.MainActivity;
import com.lorsaria.smartbackuprestore.activities.ViewCallLogActivity;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.datalayers.storage.tables.TableCalls;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Call-log backups as the user reaches them from MainActivity's call tile, with the device's
 * call log played by the stand-in provider.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    /**
     * The request may ask for more than these, so openCallLogScreen only checks that it contains
     * both.
     */
    private static final String[] CALL_LOG_PERMISSIONS = {Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG};

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Host's server and the device providers are set up before the app starts; the call log
        // inserts below go through those providers.
        Host.server();
        Host.registerDeviceProviders();
        Host.startApp();
        // Consent was given on an earlier start, so no consent dialog comes up between the steps.
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue("ADS_CONSENT_SET_KEY", true);
        app = RuntimeEnvironment.getApplication();
        // Storage access is granted in advance so backups and lists can reach the backup folder
        // without a further request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A null name is stored as a null cached name; the CSV then holds "null" and the views show
     * unknown_call_log.
     */
    private void addCall(String number, int type, long date, int duration, String name) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.CACHED_NAME, name);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /**
     * Three calls, one of each type, 100000 ms apart (1700000000000, 1700000100000,
     * 1700000200000), with durations of 65, 3725 and 0 seconds.
     */
    private void addThreeCalls() {
        addCall("555-0101", CallLog.Calls.INCOMING_TYPE, 1700000000000L, 65, "Ann");
        addCall("555-0102", CallLog.Calls.OUTGOING_TYPE, 1700000100000L, 3725, null);
        addCall("555-0103", CallLog.Calls.MISSED_TYPE, 1700000200000L, 0, "Bob");
    }

    /**
     * Number, type, date and duration of every call in the device's log, oldest first.
     */
    private List<String> deviceCalls() {
        List<String> calls = new ArrayList<>();
        // Sorting by date and leaving out ids makes the lists compare equal after a restore
        // re-inserts rows under new ids.
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE)) {
            while (c.moveToNext()) {
                calls.add(c.getString(c.getColumnIndexOrThrow(CallLog.Calls.NUMBER)) + " " + c.getInt(c.getColumnIndexOrThrow(CallLog.Calls.TYPE))
                        + " " + c.getLong(c.getColumnIndexOrThrow(CallLog.Calls.DATE)) + " " + c.getInt(c.getColumnIndexOrThrow(CallLog.Calls.DURATION)));
            }
        }
        return calls;
    }

    /**
     * Opens the call-log screen as the user does: MainActivity's call tile asks for the call-log
     * permissions under request 137 and opens the screen once they are granted.
     */
    private CallLogBackupActivity openCallLogScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivCall).performClick();
        // Idles so the request posted by the tap is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(137, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(CALL_LOG_PERMISSIONS)));
        // The grant is made in the shadow too, so permission checks after the callback pass.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Every requested permission is reported granted, whatever the request holds.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(137, request.requestedPermissions, granted);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CallLogBackupActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CallLogBackupActivity.class, next).setup().get();
    }

    /**
     * Idles first because the dialog may be shown from posted work.
     */
    private static Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Walks the whole view tree and compares whole texts, so a dialog matches only if some
     * TextView shows exactly the given text.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Backs the call log up from the screen's backup icon and returns the file it wrote.
     */
    private File backUp(CallLogBackupActivity screen) throws Exception {
        // The confirm dialog's tvOk starts the backup. Completion is detected by a showing dialog
        // that contains backup_success_title, and then exactly one file must exist, so each test
        // begins with an empty folder.
        screen.findViewById(R.id.ivBackupAll).performClick();
        shownDialog().findViewById(R.id.tvOk).performClick();
        String done = app.getString(R.string.backup_success_title);
        assertTrue(Host.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && showsText(dialog.getWindow().getDecorView(), done);
        }));
        File[] files = backupFolder().listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    private File backupFolder() {
        // Backups live in FileUtils.FOLDER_CALL_LOG under the path AppPref reports.
        return new File(AppPref.getInstance(app).getBackupPath(), FileUtils.FOLDER_CALL_LOG);
    }

    /**
     * Opens the backup list from the screen's action with the given id and waits for its files.
     */
    private CallLogBackupListActivity openList(CallLogBackupActivity screen, int actionId, int files) throws Exception {
        // Restore, view, share and delete all open the same list screen; the action id decides
        // what tapping a row does there.
        screen.findViewById(actionId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        CallLogBackupListActivity list = Robolectric.buildActivity(CallLogBackupListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvContactFile);
        assertTrue(Host.idleUntil(() -> rows.getAdapter().getItemCount() == files));
        return list;
    }

    private static void clickRow(Activity activity, int listId, int position) {
        RecyclerView rows = activity.findViewById(listId);
        // Laid out tall enough to hold every row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        // Row 0 exists after the layout above, and the click's results are posted, hence the idle.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countsTheCallLog() {
        addThreeCalls();
        CallLogBackupActivity screen = openCallLogScreen();
        // The count label is the number of device calls, a space, and the call_logs string.
        assertEquals("3 " + app.getString(R.string.call_logs), ((TextView) screen.findViewById(R.id.tvContactCount)).getText().toString());
    }

    @Test
    public void backUpWritesTheCallsAsCsv() throws Exception {
        addThreeCalls();
        File backup = backUp(openCallLogScreen());
        // The name is CALL_LOG_, eight digits, an underscore, six digits, then .csv.
        assertTrue(backup.getName().matches("CALL_LOG_\\d{8}_\\d{6}\\.csv"));
        // id, name, number, type, photo, date, duration; newest first
        assertEquals(Arrays.asList("3,Bob,555-0103,Missed,null,1700000200000,0",
                "2,null,555-0102,Outgoing,null,1700000100000,3725",
                "1,Ann,555-0101,Incoming,null,1700000000000,65"), Files.readAllLines(backup.toPath()));
    }

    @Test
    public void backUpOfAnEmptyCallLogOnlyTellsSo() {
        // With an empty log, tapping backup shows empty_backup_msg and writes no file; the folder
        // may not even exist.
        CallLogBackupActivity screen = openCallLogScreen();
        screen.findViewById(R.id.ivBackupAll).performClick();
        TextView message = shownDialog().findViewById(R.id.tvMessage);
        assertEquals(app.getString(R.string.empty_backup_msg), message.getText().toString());
        assertFalse(backupFolder().exists() && backupFolder().list().length > 0);
    }

    @Test
    public void restoreInsertsTheCallsMissingFromTheLog() throws Exception {
        // Four calls, one named "Lee, Cy", are backed up, and a blank line is added to the file.
        addThreeCalls();
        // A comma in a name stays in its column; a blank line is skipped.
        addCall("555-0104", CallLog.Calls.INCOMING_TYPE, 1700000300000L, 60, "Lee, Cy");
        CallLogBackupActivity screen = openCallLogScreen();
        File backup = backUp(screen);
        Files.write(backup.toPath(), "\n".getBytes(), StandardOpenOption.APPEND);
        List<String> before = deviceCalls();
        // The log is wiped and only Bob's call comes back; a restore that inserted Bob again would
        // list him twice and fail the comparison.
        app.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
        addCall("555-0103", CallLog.Calls.MISSED_TYPE, 1700000200000L, 0, "Bob");

        // The restore list finds the single backup; tapping it and confirming tvYes starts the
        // restore, which ends with restore_complete_success_msg.
        CallLogBackupListActivity list = openList(screen, R.id.llRestore, 1);
        clickRow(list, R.id.rvContactFile, 0);
        shownDialog().findViewById(R.id.tvYes).performClick();
        String done = app.getString(R.string.restore_complete_success_msg);
        assertTrue(Host.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before, deviceCalls());
    }

    @Test
    public void viewShowsNameOrUnknownNumberTypeAndDate() throws Exception {
        addCall("555-0101", CallLog.Calls.INCOMING_TYPE, 1700000000000L, 65, "Ann");
        addCall("555-0102", CallLog.Calls.OUTGOING_TYPE, 1700000100000L, 3725, null);
        CallLogBackupActivity screen = openCallLogScreen();
        File backup = backUp(screen);
        // A blank line and a short row are skipped.
        Files.write(backup.toPath(), "\nbroken\n".getBytes(), StandardOpenOption.APPEND);
        CallLogBackupListActivity list = openList(screen, R.id.llViewBackup, 1);
        clickRow(list, R.id.rvContactFile, 0);
        // The list passes the backup's absolute path as the "path" extra, and the view screen is
        // built from that intent.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(backup.getAbsolutePath(), next.getStringExtra("path"));
        ViewCallLogActivity view = Robolectric.buildActivity(ViewCallLogActivity.class, next).setup().get();
        RecyclerView rows = view.findViewById(R.id.rvAllCall);
        assertTrue(Host.idleUntil(() -> rows.getAdapter().getItemCount() == 2));
        // Newest first puts 555-0102 at position 0: it has no name, so it shows unknown_call_log
        // and the outgoing icon, while Ann at position 1 shows the incoming icon. clickRow's
        // layout makes both holders available.
        clickRow(view, R.id.rvAllCall, 0);
        View unknown = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(app.getString(R.string.unknown_call_log), ((TextView) unknown.findViewById(R.id.tvName)).getText().toString());
        assertEquals("555-0102", ((TextView) unknown.findViewById(R.id.tvNumber)).getText().toString());
        assertEquals(TimeUtils.getDateInDayFormat(1700000100000L), ((TextView) unknown.findViewById(R.id.tvDate)).getText().toString());
        assertEquals(R.drawable.imgoutgoing, shadowOf(((ImageView) unknown.findViewById(R.id.ivType)).getDrawable()).getCreatedFromResId());
        View ann = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Ann", ((TextView) ann.findViewById(R.id.tvName)).getText().toString());
        assertEquals(R.drawable.imgincoming, shadowOf(((ImageView) ann.findViewById(R.id.ivType)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheBackupFile() throws Exception {
        addThreeCalls();
        CallLogBackupActivity screen = openCallLogScreen();
        File backup = backUp(screen);
        CallLogBackupListActivity list = openList(screen, R.id.llSendCloud, 1);
        clickRow(list, R.id.rvContactFile, 0);
        // Sharing wraps ACTION_SEND in a chooser; the stream comes from the app's ".provider"
        // authority and ends in the backup's file name.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertEquals(backup.getName(), stream.getLastPathSegment());
    }

    @Test
    public void deleteRemovesTheChosenBackup() throws Exception {
        addThreeCalls();
        CallLogBackupActivity screen = openCallLogScreen();
        File backup = backUp(screen);
        CallLogBackupListActivity list = openList(screen, R.id.llDelete, 1);
        clickRow(list, R.id.rvContactFile, 0);
        // Confirming with tvYes deletes the file and empties the list right away, with no wait.
        shownDialog().findViewById(R.id.tvYes).performClick();
        assertFalse(backup.exists());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rvContactFile)).getAdapter().getItemCount());
    }

    @Test
    public void deleteAllRemovesEveryBackupAndCloses() throws Exception {
        addThreeCalls();
        CallLogBackupActivity screen = openCallLogScreen();
        File backup = backUp(screen);
        // A copy under an older timestamped name gives the list two files for delete-all.
        File older = new File(backup.getParentFile(), "CALL_LOG_20200101_000000.csv");
        Files.copy(backup.toPath(), older.toPath());
        CallLogBackupListActivity list = openList(screen, R.id.llDelete, 2);
        // Delete all, once confirmed, removes every file in the folder and finishes the list
        // screen.
        list.findViewById(R.id.ivDeleteAll).performClick();
        shownDialog().findViewById(R.id.tvYes).performClick();
        assertTrue(Host.idleUntil(list::isFinishing));
        assertEquals(0, backupFolder().list().length);
    }

    @Test
    public void firstRunCopyAndEndedCallsFillTheAllCallLogsScreen() throws Exception {
        addThreeCalls();
        openCallLogScreen();
        // The first opening copies the device log into TableCalls, so all three calls appear
        // there.
        TableCalls table = new TableCalls(app);
        assertTrue(Host.idleUntil(() -> table.getCallLog().size() == 3));

        // A fourth call of 60 seconds is added to the device log but not yet to the table.
        addCall("555-0104", CallLog.Calls.INCOMING_TYPE, 1700000300000L, 60, "Cy");
        // A ringing phone stores nothing; the call is stored once the phone is idle again.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // A ringing state adds nothing even after three seconds of idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, table.getCallLog().size());
        // Once the phone is idle the new call is stored first in the table, and its 60 seconds
        // show as "01mins.".
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(4, table.getCallLog().size());
        assertEquals("01mins.", table.getCallLog().get(0).getDuration());

        // The copy runs only on the first opening: a second one would run before the list loads.
        CallLogBackupActivity again = Robolectric.buildActivity(CallLogBackupActivity.class).setup().get();
        again.findViewById(R.id.btnAllCallLogs).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        AllCallLogActivity all = Robolectric.buildActivity(AllCallLogActivity.class, next).setup().get();
        RecyclerView rows = all.findViewById(R.id.rvAllCall);
        // All four calls are listed newest first: Cy, Bob, the unnamed 555-0102 shown as
        // unknown_call_log, then Ann.
        assertTrue(Host.idleUntil(() -> rows.getAdapter().getItemCount() == 4));
        clickRow(all, R.id.rvAllCall, 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            shown.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString());
        }
        assertEquals(Arrays.asList("Cy", "Bob", app.getString(R.string.unknown_call_log), "Ann"), shown);
    }
}
