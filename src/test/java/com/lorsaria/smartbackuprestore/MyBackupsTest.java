/*
 * Makes real backups through the app's own backup screens, over empty device providers that it
 * fills first. It then opens My Backups from the home screen and checks, for each backup type, the
 * listing, permission requests, restore, view, share, install and delete. setUp grants every data
 * permission and stores consent before MainActivity is built. Later helpers read the backup folder
 * from AppPref.getBackupPath. Rows are reached by measuring and laying out each RecyclerView by
 * hand, so that view holders exist. Background work is awaited with Host.idleUntil. The app
 * backups run the aapt tool and need the framework resource APK on the host.
 */
package com.lorsaria.smartbackuprestore;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.WRITE_CALL_LOG;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.role.RoleManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.smartbackuprestore.activities.AppBackupActivity;
import com.lorsaria.smartbackuprestore.activities.CallLogBackupActivity;
import com.lorsaria.smartbackuprestore.activities.ContactBackupActivity;
import com.lorsaria.smartbackuprestore.activities.MainActivity;
import com.lorsaria.smartbackuprestore.activities.MyBackupsActivity;
import com.lorsaria.smartbackuprestore.activities.SmsBackupActivity;
import com.lorsaria.smartbackuprestore.activities.StartActivity;
import com.lorsaria.smartbackuprestore.activities.ViewCallLogActivity;
import com.lorsaria.smartbackuprestore.activities.ViewContactActivity;
import com.lorsaria.smartbackuprestore.activities.ViewSmsBackupActivity;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.services.APKInstallService;
import com.lorsaria.smartbackuprestore.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My Backups, reached from the home screens, over backups that the app's own backup jobs made.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBackupsTest {

    /**
     * The Robolectric application, whose content resolver, package manager and shadows every
     * helper shares.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The home screen that myBackups taps to reach My Backups, as a user would.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.registerDeviceProviders();
        Host.startApp();
        // Granted before any screen is built, so the backup screens back up without asking first.
        // Tests that check permission prompts deny them again later.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS,
                READ_SMS, READ_CALL_LOG, WRITE_CALL_LOG);
        // Stored consent keeps any screen from opening a consent dialog that would hide the
        // dialogs these tests look for.
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        // The home screen, which also sets the backup folder.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Dialog dialog() {
        // Idles first, so a dialog posted by the last click exists. The result may be a dialog
        // that has already been dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private Uri insert(Uri uri, Object... pairs) {
        ContentValues values = new ContentValues();
        // The arguments are key, value pairs. Each value is stored as its string form (1000
        // becomes "1000"), and null stays null. An odd count throws an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], pairs[i + 1] == null ? null : pairs[i + 1].toString());
        }
        return app.getContentResolver().insert(uri, values);
    }

    /**
     * Backs up with a screen's backup icon and waits for the completion dialog, an OK without Cancel.
     */
    private void backUp(Class<? extends Activity> screen) throws Exception {
        // Backup all opens a confirmation whose OK starts the backup; the completion dialog then
        // shows OK without Cancel.
        Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get().findViewById(R.id.ivBackupAll).performClick();
        dialog().findViewById(R.id.tvOk).performClick();
        assertTrue(Host.idleUntil(() -> dialog().isShowing() && dialog().findViewById(R.id.tvOk) != null
                && dialog().findViewById(R.id.tvCancel) == null));
    }

    private void contact(String name, String number) {
        // A raw contact with a null account, whose id is parsed from the returned URI. A name row
        // and a phone row are then attached to it.
        long raw = ContentUris.parseId(insert(RawContacts.CONTENT_URI, RawContacts.ACCOUNT_NAME, null));
        insert(Data.CONTENT_URI, Data.RAW_CONTACT_ID, raw, Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name);
        insert(Data.CONTENT_URI, Data.RAW_CONTACT_ID, raw, Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number);
    }

    private void backUpContacts() throws Exception {
        contact("Ann Lee", "+15550100");
        backUp(ContactBackupActivity.class);
    }

    private void backUpSms() throws Exception {
        // One received message, type 1, which is an inbox message in Telephony, with body "Hi".
        insert(Uri.parse("content://sms"), "address", "+15550100", "date", 1000, "body", "Hi", "type", 1);
        backUp(SmsBackupActivity.class);
    }

    private void backUpCallLog() throws Exception {
        // An incoming call of 65 seconds with a cached name, which the call-log backup then writes
        // out.
        insert(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, "555-0101", CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE,
                CallLog.Calls.DATE, 1700000000000L, CallLog.Calls.DURATION, 65, CallLog.Calls.CACHED_NAME, "Ann");
        backUp(CallLogBackupActivity.class);
    }

    /**
     * Installs an app whose APK Debian's aapt builds, with split APKs where given, and backs it up
     * from the app screen's first page.
     */
    private void backUpApp(String packageName, String label, String... splits) throws Exception {
        File dir = new File(app.getCacheDir(), packageName);
        dir.mkdirs();
        File manifest = new File(dir, "AndroidManifest.xml");
        // A manifest with only a package name, which is enough for aapt to produce a valid APK.
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\"/>").getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "base.apk");
        // aapt must exit with 0; any other result fails before the app is installed.
        assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor());
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.nonLocalizedLabel = label;
        info.sourceDir = info.publicSourceDir = apk.getPath();
        // No splits give null split directories, so the app is backed up as a single APK.
        info.splitSourceDirs = info.splitPublicSourceDirs = splits.length == 0 ? null : splits;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = info;
        Host.installApp(packageInfo);

        AppBackupActivity screen = Robolectric.buildActivity(AppBackupActivity.class).setup().get();
        // Only the fragment whose "page" argument is 0 holds the list of installed apps.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page.requireArguments().getInt("page") == 0) {
                RecyclerView apps = page.requireView().findViewById(R.id.rvApp);
                // The app list fills in the background, so the test waits until it has at least
                // one row.
                assertTrue(Host.idleUntil(() -> apps.getAdapter().getItemCount() > 0));
                // The row with the label opens a dialog whose llBackup starts the backup of that
                // app.
                row(apps, position(apps, R.id.tvAppName, label)).performClick();
                dialog().findViewById(R.id.llBackup).performClick();
            }
        }
        File backups = new File(AppPref.getInstance(app).getBackupPath(), "Apps");
        // A single APK is saved as <label>.apk. A split set goes into a <label> folder, where the
        // base is <label>_backup_base.apk.
        assertTrue(Host.idleUntil(() -> new File(backups, label + ".apk").exists() || new File(backups, label + "/" + label + "_backup_base.apk").exists()));
    }

    /**
     * Notes as one APK and Atlas as a split set.
     */
    private void backUpApps() throws Exception {
        backUpApp("org.example.notes", "Notes");
        File split = new File(app.getCacheDir(), "split_config.en.apk");
        // The split holds three arbitrary bytes and is not a valid APK; it only makes Atlas a
        // split set.
        Files.write(split.toPath(), new byte[]{1, 2, 3});
        backUpApp("org.example.atlas", "Atlas", split.getPath());
    }

    private static View row(RecyclerView list, int position) {
        // Exact measure and layout at 480×4000 px bind the rows, so that
        // findViewHolderForAdapterPosition can find them. 4000 px leaves room for every row these
        // tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads the given TextView of each row in adapter order.
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static int position(RecyclerView list, int textId, String text) {
        int position = texts(list, textId).indexOf(text);
        // The text is the assertion message, so a failure names the row that was not found.
        assertTrue(text, position >= 0);
        return position;
    }

    /**
     * Taps My Backups on the home screen and waits for the list to hold count backups.
     */
    private MyBackupsActivity myBackups(int count) throws Exception {
        // The tap records an Intent that the home screen starts, and My Backups is built from it.
        main.findViewById(R.id.llMyBackup).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyBackupsActivity.class.getName(), next.getComponent().getClassName());
        MyBackupsActivity screen = Robolectric.buildActivity(MyBackupsActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvMyBackups);
        // The loading dialog closes once the last kind is listed.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == count && dialog() instanceof ProgressDialog && !dialog().isShowing()));
        return screen;
    }

    /**
     * Taps the row that shows name, then the option of the dialog that opens.
     */
    private static void choose(MyBackupsActivity screen, String name, int option) {
        RecyclerView list = screen.findViewById(R.id.rvMyBackups);
        row(list, position(list, R.id.tvContactFileName, name)).performClick();
        // Idles first through dialog(), so the row's options dialog exists before the option is
        // clicked.
        dialog().findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity screen, Class<? extends Activity> expected) {
        // Pops the next recorded Intent and checks which screen it targets.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Intent chosen(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser. The Intent handed to it sits in EXTRA_INTENT and is
        // returned here.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static File only(String folder) {
        File[] files = new File(AppPref.getInstance(RuntimeEnvironment.getApplication()).getBackupPath(), folder).listFiles();
        // Exactly one backup must be in the folder; its File is returned for the later name and
        // path checks.
        assertEquals(1, files.length);
        return files[0];
    }

    private boolean toasted(int message) throws Exception {
        // Waits, because the toast follows background work such as a restore.
        return Host.idleUntil(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    private List<String> rows(Uri uri, String column) {
        List<String> rows = new ArrayList<>();
        // Rows come back in the provider's own order; a caller sorts them when order does not
        // matter.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }

    private static double aspect(Drawable drawable) {
        // Width over height, for example 24×24 gives 1.0. Only the ratio is compared, because
        // Glide rescales the icon.
        return drawable.getIntrinsicWidth() / (double) drawable.getIntrinsicHeight();
    }

    @Test
    public void listsEveryBackupWithItsTypeIcon() throws Exception {
        backUpApps();
        backUpSms();
        backUpContacts();
        backUpCallLog();
        // Five rows: the two app backups, then one each for SMS, contacts and the call log.
        RecyclerView list = myBackups(5).findViewById(R.id.rvMyBackups);
        List<String> names = texts(list, R.id.tvContactFileName);
        assertEquals(Arrays.asList("Notes.apk", "Atlas"), names.subList(0, 2));
        // Each data backup name is a type prefix followed by eight digits, an underscore and six
        // digits.
        assertTrue(names.get(2), names.get(2).matches("SMS_\\d{8}_\\d{6}\\.csv"));
        assertTrue(names.get(3), names.get(3).matches("CONTACT_\\d{8}_\\d{6}\\.vcf"));
        assertTrue(names.get(4), names.get(4).matches("CALL_LOG_\\d{8}_\\d{6}\\.csv"));
        // Glide scales each placeholder icon into the 48dp icon view; its shape, to the pixel that
        // scaling rounds, tells which one it is.
        int[] icons = {R.drawable.ic_app_list, R.drawable.ic_app_list, R.drawable.ic_sms_list, R.drawable.ic_contact_list, R.drawable.ic_call_list};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = row(list, i).findViewById(R.id.ivBackup);
            assertTrue(Host.idleUntil(() -> icon.getDrawable() != null));
            // A 0.1 tolerance absorbs the pixel that scaling rounds.
            assertEquals(aspect(ContextCompat.getDrawable(app, icons[i])), aspect(icon.getDrawable()), 0.1);
            // Laid out again with the icon loaded, the file name still has room beside it.
            TextView name = row(list, i).findViewById(R.id.tvContactFileName);
            assertTrue(name.getWidth() > 0 && name.getLeft() >= icon.getRight());
        }
    }

    @Test
    public void withoutBackupsTheEmptyStateLeadsToTheHomeScreen() throws Exception {
        // Nothing has been backed up, so My Backups opens straight into its empty state.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.llMyBackup).performClick();
        MyBackupsActivity screen = Robolectric.buildActivity(MyBackupsActivity.class, started(start, MyBackupsActivity.class)).setup().get();
        TextView title = screen.findViewById(R.id.tvEmptyTitle);
        // The title is filled once the empty listing is done, so the test waits for text.
        assertTrue(Host.idleUntil(() -> title.getText().length() > 0));
        assertEquals(app.getString(R.string.empty_my_backup_list), title.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llEmptyViewMain).getVisibility());
        // The empty image leads to MainActivity and finishes My Backups.
        screen.findViewById(R.id.ivEmptyImage).performClick();
        started(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachTypeAsksForItsPermissionBeforeItsOptions() throws Exception {
        backUpSms();
        backUpContacts();
        backUpCallLog();
        // Denied only after the backups were made, so it is My Backups that must ask.
        shadowOf(app).denyPermissions(READ_CONTACTS, WRITE_CONTACTS, READ_SMS, READ_CALL_LOG, WRITE_CALL_LOG);
        MyBackupsActivity screen = myBackups(3);
        RecyclerView list = screen.findViewById(R.id.rvMyBackups);
        // The rows list SMS, contacts and then call log, and they ask under the same codes as the
        // home tiles: 147, 127, 137.
        int[] codes = {147, 127, 137};
        for (int i = 0; i < codes.length; i++) {
            row(list, i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            assertEquals(codes[i], request.requestCode);
            // A new int array holds zeros, and PERMISSION_GRANTED is 0, so the other branch
            // reports every permission as granted.
            int[] results = new int[request.requestedPermissions.length];
            if (i == 1) {
                // Denied: the app explains, opens its settings page and checks again on return.
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                dialog().findViewById(R.id.tvAllow).performClick();
                IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // receiveResult stands for coming back from settings, where the app checks the
                // permissions again.
                shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
            } else {
                shadowOf(app).grantPermissions(request.requestedPermissions);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            // Once permitted, the options dialog opens with its Restore item.
            assertTrue(dialog().isShowing());
            assertNotNull(dialog().findViewById(R.id.llRestore));
            // Dismissed so that the next row's dialog is the latest one.
            dialog().dismiss();
        }
    }

    @Test
    public void contactBackupRestoresOnlyMissingContactsThenIsViewedSharedAndDeleted() throws Exception {
        contact("Bob Ray", "555-0123");
        // The backup holds both contacts: the one added here and the one backUpContacts adds.
        backUpContacts();
        File backup = only(FileUtils.FOLDER_CONTACT);
        // Clears every contact before one of the two comes back under a different number format.
        app.getContentResolver().delete(RawContacts.CONTENT_URI, null, null);
        // Bob is back already, under another spelling of his number: he is not added twice.
        contact("Bob Ray", "5550123");
        MyBackupsActivity screen = myBackups(1);
        choose(screen, backup.getName(), R.id.llRestore);
        // Restore asks for confirmation; Yes starts it.
        dialog().findViewById(R.id.tvYes).performClick();
        assertTrue(toasted(R.string.contact_restore_success_msg));
        // Only the missing contact is added, after the one already present, giving two names and
        // no duplicate.
        assertEquals(Arrays.asList("Bob Ray", "Ann Lee"), rows(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME));

        choose(screen, backup.getName(), R.id.llView);
        Intent view = started(screen, ViewContactActivity.class);
        RecyclerView contacts = Robolectric.buildActivity(ViewContactActivity.class, view).setup().get().findViewById(R.id.rvContacts);
        // The viewer lists both contacts in the backup.
        assertTrue(Host.idleUntil(() -> contacts.getAdapter().getItemCount() == 2));

        choose(screen, backup.getName(), R.id.llShare);
        Intent share = chosen(screen);
        assertEquals("text/x-vcard", share.getType());
        // The shared stream ends in the Contacts folder and the backup's file name.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Contacts/" + backup.getName()));

        choose(screen, backup.getName(), R.id.llDelete);
        // Deleting needs confirmation; afterwards the file is gone and the list is empty.
        dialog().findViewById(R.id.tvYes).performClick();
        assertFalse(backup.exists());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvMyBackups)).getAdapter().getItemCount());
    }

    @Test
    public void smsBackupIsRestoredOnceTheAppHoldsTheSmsRoleThenViewedAndShared() throws Exception {
        backUpSms();
        // The device messages are deleted after the backup, so restore has something to put back.
        File backup = only(FileUtils.FOLDER_SMS);
        Uri sms = Uri.parse("content://sms");
        app.getContentResolver().delete(sms, null, null);
        RoleManager roles = app.getSystemService(RoleManager.class);
        // The SMS role exists but is not held, so restore first asks to change the default SMS
        // app.
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_SMS);
        MyBackupsActivity screen = myBackups(1);
        // Below Android Q the platform's change-default screen is asked for this app by name.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        choose(screen, backup.getName(), R.id.llRestore);
        dialog().findViewById(R.id.tvChange).performClick();
        // SDK_INT is restored right after the click, so that every later step takes the
        // Q-and-above path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        Intent change = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The change-default Intent names this app as the package to become the default.
        assertEquals(app.getPackageName(), change.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        choose(screen, backup.getName(), R.id.llRestore);
        dialog().findViewById(R.id.tvChange).performClick();
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // On Q and above the role is requested through RoleManager, under a request code whose
        // result comes back below.
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.getAction());
        // The user accepts: the platform makes the app the default SMS app.
        shadowOf(roles).addHeldRole(RoleManager.ROLE_SMS);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        // With the role held, confirming the restore puts back the single message "Hi".
        dialog().findViewById(R.id.tvYes).performClick();
        assertTrue(toasted(R.string.restore_complete_success_msg));
        assertEquals(Arrays.asList("Hi"), rows(sms, "body"));
        // Soon after, the app offers to hand the SMS role back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(dialog().findViewById(R.id.tvSettingNavigation));
        dialog().dismiss();

        choose(screen, backup.getName(), R.id.llView);
        Intent view = started(screen, ViewSmsBackupActivity.class);
        RecyclerView threads = Robolectric.buildActivity(ViewSmsBackupActivity.class, view).setup().get().findViewById(R.id.rvViewSmsBackup);
        // The one message is shown as one thread.
        assertTrue(Host.idleUntil(() -> threads.getAdapter().getItemCount() == 1));

        choose(screen, backup.getName(), R.id.llShare);
        // Shared from the SMS folder under the backup's file name.
        assertTrue(chosen(screen).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/SMS/" + backup.getName()));
    }

    @Test
    public void callLogBackupRestoresOnlyMissingCallsThenIsViewedAndShared() throws Exception {
        // A missed call of zero seconds is made before the backup, so the backup holds two calls.
        insert(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, "555-0102", CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE,
                CallLog.Calls.DATE, 1700000100000L, CallLog.Calls.DURATION, 0);
        backUpCallLog();
        File backup = only(FileUtils.FOLDER_CALL_LOG);
        // A blank line is skipped.
        Files.write(backup.toPath(), "\n".getBytes(), StandardOpenOption.APPEND);
        // Only the incoming call is deleted, so restore must add it back and leave the missed one
        // alone.
        app.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + " = ?", new String[]{"555-0101"});
        MyBackupsActivity screen = myBackups(1);
        choose(screen, backup.getName(), R.id.llRestore);
        dialog().findViewById(R.id.tvYes).performClick();
        assertTrue(toasted(R.string.restore_complete_success_msg));
        List<String> numbers = rows(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER);
        // Sorted because the provider's row order is not part of what is checked.
        numbers.sort(null);
        assertEquals(Arrays.asList("555-0101", "555-0102"), numbers);

        choose(screen, backup.getName(), R.id.llView);
        Intent view = started(screen, ViewCallLogActivity.class);
        RecyclerView calls = Robolectric.buildActivity(ViewCallLogActivity.class, view).setup().get().findViewById(R.id.rvAllCall);
        // The viewer shows both calls, which shows that the appended blank line was not read as a
        // call.
        assertTrue(Host.idleUntil(() -> calls.getAdapter().getItemCount() == 2));

        choose(screen, backup.getName(), R.id.llShare);
        assertTrue(chosen(screen).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/CallLogs/" + backup.getName()));
    }

    @Test
    public void appBackupInstallsOnlyAnAppThatIsMissing() throws Exception {
        backUpApps();
        // A partly copied backup cannot be read as a package: the user is told so.
        Files.write(new File(AppPref.getInstance(app).getBackupPath(), "Apps/Broken.apk").toPath(), new byte[]{'P', 'K'});
        MyBackupsActivity screen = myBackups(3);
        choose(screen, "Broken.apk", R.id.llInstall);
        // The truncated file cannot be read as a package, which the user is told in a toast.
        assertEquals(app.getString(R.string.error_reading_backup_file), ShadowToast.getTextOfLatestToast());
        choose(screen, "Notes.apk", R.id.llInstall);
        // Notes is still installed, so installing its backup is refused.
        assertEquals(app.getString(R.string.already_installed_app_msg), ShadowToast.getTextOfLatestToast());

        shadowOf(app.getPackageManager()).deletePackage("org.example.notes");
        shadowOf(app.getPackageManager()).deletePackage("org.example.atlas");
        choose(screen, "Notes.apk", R.id.llInstall);
        // With Notes removed, a single APK is handed to the system installer as a view Intent for
        // the package archive type, with read permission granted on its URI.
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString(), install.getDataString().endsWith("/Apps/Notes.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A split set goes to the package installer in one session, whose status the app's service takes.
        choose(screen, "Atlas", R.id.llInstall);
        // The service start comes from background work, so the test waits for it.
        assertTrue(Host.idleUntil(() -> shadowOf(app).peekNextStartedService() != null));
        assertEquals(APKInstallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Exactly one installer session belongs to this app: the one that takes the base and its
        // split together.
        assertEquals(1, app.getPackageManager().getPackageInstaller().getMySessions().size());
    }

    @Test
    public void appBackupIsSharedAndDeleted() throws Exception {
        backUpApps();
        MyBackupsActivity screen = myBackups(2);
        choose(screen, "Notes.apk", R.id.llShare);
        Intent one = chosen(screen);
        // A single APK is shared with ACTION_SEND and one stream.
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertTrue(one.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Apps/Notes.apk"));
        choose(screen, "Atlas", R.id.llShare);
        Intent both = chosen(screen);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, both.getAction());
        // The split set is shared as two streams, the base APK and its one split, with
        // ACTION_SEND_MULTIPLE.
        assertEquals(2, both.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        choose(screen, "Notes.apk", R.id.llDelete);
        // Deleting an app backup shows its toast right away, with no confirmation dialog clicked
        // first.
        assertEquals(app.getString(R.string.apk_delete_success_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppPref.getInstance(app).getBackupPath(), "Apps/Notes.apk").exists());
        // Only Atlas stays listed after Notes.apk is removed from the Apps folder.
        assertEquals(Arrays.asList("Atlas"), texts(screen.findViewById(R.id.rvMyBackups), R.id.tvContactFileName));
    }
}
