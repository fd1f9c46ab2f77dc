/*
 * Drives the app-backup screens end to end under Robolectric. Each test either registers fake
 * packages whose APK files are real archives built by aapt, or lays archives into the backup
 * folder. It then opens AppBackupActivity through MainActivity's tile and acts on rows through the
 * option dialog each row opens. The helpers share the controller field, so openAppBackups must run
 * before a test recreates, pauses or resumes the screen. Row helpers lay the list out at a fixed
 * size before every lookup, and assertions wait through Host.idleUntil wherever a result may
 * arrive after the tap.
 */
package com.lorsaria.smartbackuprestore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.smartbackuprestore.activities.AppBackupActivity;
import com.lorsaria.smartbackuprestore.activities.AppDetailActivity;
import com.lorsaria.smartbackuprestore.activities.MainActivity;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.services.APKInstallService;
import com.lorsaria.smartbackuprestore.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * App backups as the user reaches them: the app tile of MainActivity opens AppBackupActivity, whose
 * page 0 lists the installed apps of the host's package manager and page 1 the archived APKs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBackupTest {

    /**
     * Robolectric's application, shared by permission grants, the package manager, the cache
     * folder and the external files folder.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Working folder where apk() writes each package's sources and the built APKs; install()
     * points source paths at files here.
     */
    private File apks;
    /**
     * Folder the archive page is filled from and that backups are asserted to land in.
     */
    private File backups;
    /**
     * Set only by openAppBackups; recreate and pause/resume in the tests go through it, so it is
     * null until a screen has been opened.
     */
    private ActivityController<AppBackupActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Storage is granted up front so the tile opens the screen at once; the first test denies
        // it again to reach the request path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.startApp();
        // With consent already recorded, no consent dialog sits on top when choose() reads the
        // latest dialog.
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        apks = new File(app.getCacheDir(), "apks");
        // mkdirs is called on every setUp and its result is ignored, since the folder may already
        // exist.
        apks.mkdirs();
        // The backup folder that MainActivity sets on Android 11 and later.
        backups = new File(app.getExternalFilesDir(null), FileUtils.FOLDER_APK);
    }

    /**
     * A real APK made by Debian's aapt: a binary manifest with the package, label, version and a
     * permission, and an uncompressed asset of the given size.
     */
    private File apk(String packageName, String label, String version, int size) throws Exception {
        // One source folder per package name keeps two packages' manifests apart; rebuilding the
        // same package overwrites its files.
        File src = new File(apks, packageName);
        new File(src, "assets").mkdirs();
        Files.write(new File(src, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\" android:versionName=\"" + version + "\"><uses-permission android:name=\"android.permission.CAMERA\"/>"
                + "<application android:label=\"" + label + "\"/></manifest>").getBytes(StandardCharsets.UTF_8));
        // Seeding Random with the size makes the padding the same bytes on every run for a given
        // size, so built APKs are reproducible.
        byte[] pad = new byte[size];
        new Random(size).nextBytes(pad);
        Files.write(new File(src, "assets/pad.bin").toPath(), pad);
        File apk = new File(apks, packageName + ".apk");
        // -f overwrites an earlier build, -0 bin stores pad.bin uncompressed so the APK grows by
        // about the padding size, and -I links framework resources so the android: attributes
        // resolve. aapt must be on the PATH and the framework file must exist at that path.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-0", "bin", "-M", src + "/AndroidManifest.xml", "-A", src + "/assets",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        // A failed build stops the test here, instead of surfacing later as a missing or empty
        // file.
        assertEquals(0, aapt.waitFor());
        return apk;
    }

    /**
     * Installs a package with a launcher activity whose APK is the given file; splits are extra files.
     */
    private void install(String packageName, String label, String version, int flags, long installed, long updated,
                                    File apk, String... splits) {
        // The flags reach ApplicationInfo so a caller can pass FLAG_SYSTEM; the sort test relies
        // on such a package being left off the list.
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.nonLocalizedLabel = label;
        info.flags = flags;
        // Both the private and the public source path name the same file, so whichever one the app
        // reads, it finds the built APK.
        info.sourceDir = info.publicSourceDir = apk.getAbsolutePath();
        // With no splits the fields stay null, so the package looks like a single-APK install; the
        // backup test passes one split to get a folder backup.
        info.splitSourceDirs = info.splitPublicSourceDirs = splits.length == 0 ? null : splits;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = version;
        // The install and update times drive the install-date and update-date sort orders that are
        // asserted later.
        packageInfo.firstInstallTime = installed;
        packageInfo.lastUpdateTime = updated;
        // The detail screen test expects exactly these two permissions, in this order.
        packageInfo.requestedPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.INTERNET};
        packageInfo.applicationInfo = info;
        Host.installApp(packageInfo);
    }

    /**
     * Taps the app tile on the home screen, as the user does, and opens the screen it starts.
     */
    private AppBackupActivity openAppBackups() {
        // setup() runs the activity through create, start and resume, so the tile exists and can
        // be tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivApp).performClick();
        // getNextStartedActivity consumes the intent, so later checks on MainActivity would only
        // see newer starts.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppBackupActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the tile's own intent, so any extras the tile adds reach it;
        // the controller is kept for recreate and pause/resume.
        controller = Robolectric.buildActivity(AppBackupActivity.class, next).setup();
        return controller.get();
    }

    /**
     * Archives as backups leave them: Notes as one APK under another file name, Atlas as a split
     * folder; beside them a file that is no APK and a folder without a base APK, which are not listed.
     */
    private void archives() throws Exception {
        new File(backups, "Atlas").mkdirs();
        new File(backups, "Empty").mkdirs();
        Files.write(new File(backups, "notes.txt").toPath(), new byte[]{1});
        Files.copy(apk("org.example.notes", "Notes", "1.0", 1572864).toPath(), new File(backups, "Old name.apk").toPath());
        Files.copy(apk("org.example.atlas", "Atlas", "2.3", 524288).toPath(), new File(backups, "Atlas/Atlas_backup_base.apk").toPath());
        Files.write(new File(backups, "Atlas/split_config.en.apk").toPath(), new byte[]{1, 2, 3});
    }

    /**
     * Archive rows come in no asserted order, so a row is found by its shown name; a missing name
     * fails with that name in the message.
     */
    private static int position(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.tvAppName).equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Waits for a start because sharing can begin after the tap returns; it checks the chooser
     * wrapper and returns the intent inside it.
     */
    private Intent chosen(AppBackupActivity activity) throws Exception {
        assertTrue(Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Fragments are matched by their "page" argument rather than by their order, which also works
     * on the fragments restored after recreate; every fragment must carry that argument.
     */
    private RecyclerView page(AppBackupActivity activity, int page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("page") == page) {
                return fragment.getView().findViewById(R.id.rvApp);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /**
     * The rows of a page once its list holds count items, each as "name|version|size" and "|backed up"
     * where the marker shows.
     */
    private List<String> rows(RecyclerView list, int count) throws Exception {
        // Waits until the adapter holds exactly count items; a count that is never reached fails
        // the assertion instead of reading stale rows.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == count));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = row(list, i);
            rows.add(text(row, R.id.tvAppName) + "|" + text(row, R.id.tvAppVersion) + "|" + text(row, R.id.tvAppSize)
                    + (row.findViewById(R.id.ivAppBackup).getVisibility() == View.VISIBLE ? "|backed up" : ""));
        }
        return rows;
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at exactly 480 by 2000 pixels makes RecyclerView bind view
        // holders; a position outside that height has no holder and would fail on null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps a row and then an option of the dialog it opens.
     */
    private static void choose(RecyclerView list, int position, int option) {
        // The latest dialog is the one this tap opened, so option ids are looked up in it.
        row(list, position).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void appTileAsksForStorageFirstAndOpensAppBackupsOnceGranted() {
        // Removing storage access makes the tile take the permission path instead of opening the
        // screen.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping ivAppAdFree without storage access must request permissions with request code
        // 117.
        main.findViewById(R.id.ivAppAdFree).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(117, request.requestCode);
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS; consuming it here leaves the screen launch as the next
        // start.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // Simulates the user granting both permissions; the tile's screen must open from this
        // callback alone.
        main.onRequestPermissionsResult(117, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(AppBackupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void installedAppsAreListedByInstallTimeAndResorted() throws Exception {
        // Notes was installed at 3000 and Atlas at 1000, and System is flagged FLAG_SYSTEM, so
        // only two rows show, newest install first. Sizes follow the padding: 1572864 / 1048576
        // gives 1.5 MB and 524288 gives 0.5 MB.
        install("org.example.notes", "Notes", "1.0", 0, 3000, 4000, apk("org.example.notes", "Notes", "1.0", 1572864));
        install("org.example.atlas", "Atlas", "2.3", 0, 1000, 6000, apk("org.example.atlas", "Atlas", "2.3", 524288));
        install("org.example.system", "System", "1", ApplicationInfo.FLAG_SYSTEM, 2000, 2000, apk("org.example.system", "System", "1", 10));
        AppBackupActivity activity = openAppBackups();
        RecyclerView installed = page(activity, 0);
        assertEquals(Arrays.asList("Notes|Version: 1.0|1.5 MB", "Atlas|Version: 2.3|0.5 MB"), rows(installed, 2));

        activity.findViewById(R.id.ivSort).performClick();
        // The popup stays the latest one, so each later option reuses it. By name Atlas leads; by
        // size Notes leads (1.5 MB against 0.5 MB); by update Atlas leads (6000 against 4000); by
        // install Notes leads (3000 against 1000).
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_name, 0);
        assertEquals("Atlas", rows(installed, 2).get(0).split("\\|")[0]);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_Size, 0);
        assertEquals("Notes", rows(installed, 2).get(0).split("\\|")[0]);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_Updatedate, 0);
        assertEquals("Atlas", rows(installed, 2).get(0).split("\\|")[0]);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_installdate, 0);
        assertEquals("Notes", rows(installed, 2).get(0).split("\\|")[0]);

        // A page restored with the screen, e.g. after a rotation, sorts too. The screen turns while
        // both pages reload after a cancelled uninstall, so the old pages' loads end once they are gone.
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_CANCELED, null);
        // Busy-waits, with no time limit, until AsyncTask's pool has nothing running or queued, so
        // the reloads started by the cancelled result end before the old pages are destroyed.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
            Thread.sleep(10);
        }
        // recreate destroys and rebuilds the activity and its fragments, so the list has to be
        // looked up again; the old RecyclerView no longer belongs to the screen.
        activity = controller.recreate().get();
        installed = page(activity, 0);
        rows(installed, 2);
        // Lets posted work on the main thread settle before the sort popup opens on the restored
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ivSort).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_name, 0);
        assertEquals("Atlas", rows(installed, 2).get(0).split("\\|")[0]);
    }

    @Test
    public void backupCopiesSingleAndSplitApksAndMarksTheApps() throws Exception {
        // Small padding is enough because only the copied bytes are compared.
        File notes = apk("org.example.notes", "Notes", "1.0", 100);
        File atlas = apk("org.example.atlas", "Atlas", "2.3", 200);
        // An arbitrary three-byte file passed as Atlas's split path; it only has to be copied
        // beside the base APK.
        File split = new File(apks, "split_config.en.apk");
        Files.write(split.toPath(), new byte[]{1, 2, 3});
        install("org.example.notes", "Notes", "1.0", 0, 3000, 3000, notes);
        install("org.example.atlas", "Atlas", "2.3", 0, 1000, 1000, atlas, split.getPath());
        AppBackupActivity activity = openAppBackups();
        RecyclerView installed = page(activity, 0);
        rows(installed, 2);
        // A split name the package does not have, placed in Atlas's backup folder beforehand; it
        // must be gone after the backup.
        File stale = new File(backups, "Atlas/split_config.de.apk");
        stale.getParentFile().mkdirs();
        stale.createNewFile();

        // Row 0 is Notes (installed at 3000, later than Atlas). A single APK is written under its
        // label, and the assertion runs straight after the tap.
        choose(installed, 0, R.id.llBackup);
        assertArrayEquals(Files.readAllBytes(notes.toPath()), Files.readAllBytes(new File(backups, "Notes.apk").toPath()));
        assertEquals(Intent.ACTION_SEND, chosen(activity).getAction());

        // Atlas has a split, so it is backed up as a folder: the base is renamed
        // Atlas_backup_base.apk and the split keeps its name. The share then carries two streams.
        choose(installed, 1, R.id.llBackup);
        assertTrue(Host.idleUntil(() -> new File(backups, "Atlas/split_config.en.apk").exists()));
        assertArrayEquals(Files.readAllBytes(atlas.toPath()), Files.readAllBytes(new File(backups, "Atlas/Atlas_backup_base.apk").toPath()));
        assertEquals(2, chosen(activity).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertFalse(stale.exists());
        // After the backup the list reloads and every row shows the backed-up marker.
        assertTrue(Host.idleUntil(() -> installed.getAdapter().getItemCount() == 2 && rowsMarked(installed)));
    }

    /**
     * Returns true for an empty list, so callers check the item count as well.
     */
    private static boolean rowsMarked(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (row(list, i).findViewById(R.id.ivAppBackup).getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void uninstallAsksTheSystemAndReloadsBothPages() throws Exception {
        install("org.example.notes", "Notes", "1.0", 0, 3000, 3000, apk("org.example.notes", "Notes", "1.0", 100));
        install("org.example.atlas", "Atlas", "2.3", 0, 1000, 1000, apk("org.example.atlas", "Atlas", "2.3", 200));
        AppBackupActivity activity = openAppBackups();
        RecyclerView installed = page(activity, 0);
        rows(installed, 2);

        // Row 0 is Notes. Uninstalling must go through ACTION_DELETE for result rather than remove
        // the package directly.
        choose(installed, 0, R.id.llUninstall);
        ShadowActivity.IntentForResult uninstall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
        assertEquals("package:org.example.notes", uninstall.intent.getDataString());
        // Removes the package as the system would after a confirmed uninstall, and archives()
        // fills the backup folder before the result arrives.
        shadowOf(app.getPackageManager()).deletePackage("org.example.notes");
        archives();
        // The OK result must reload both pages: page 0 drops to Atlas alone and page 1 picks up
        // the two archives.
        shadowOf(activity).callOnActivityResult(uninstall.requestCode, Activity.RESULT_OK, null);
        assertEquals("Atlas", rows(installed, 1).get(0).split("\\|")[0]);
        rows(page(activity, 1), 2);
    }

    @Test
    public void appDetailsShowThePackageAndLeadToTheSystemScreen() throws Exception {
        install("org.example.notes", "Notes", "1.0", 0, 3000, 3000, apk("org.example.notes", "Notes", "1.0", 100));
        AppBackupActivity activity = openAppBackups();
        RecyclerView installed = page(activity, 0);
        rows(installed, 1);

        // The detail option starts AppDetailActivity, which is built from that intent to read its
        // labels.
        choose(installed, 0, R.id.llDetail);
        AppDetailActivity details = Robolectric.buildActivity(AppDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View screen = details.getWindow().getDecorView();
        assertEquals("Notes|Version: 1.0|org.example.notes", text(screen, R.id.tvAppName) + "|" + text(screen, R.id.tvAppVersion) + "|" + text(screen, R.id.tvPackageName));
        assertNotNull(((ImageView) details.findViewById(R.id.ivAppDetailIcon)).getDrawable());
        ViewGroup permissions = details.findViewById(R.id.llPermissions);
        assertEquals(Manifest.permission.CAMERA, ((TextView) permissions.getChildAt(0)).getText().toString());
        assertEquals(Manifest.permission.INTERNET, ((TextView) permissions.getChildAt(1)).getText().toString());

        // Lets pending main-thread work run so the info button's dialog is the latest one when it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.iBtnAppInfo).performClick();
        assertEquals("Notes", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvAppName));
        // Confirming the dialog opens the system's application-details settings for the package.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        Intent settings = shadowOf(details).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:org.example.notes", settings.getDataString());
    }

    @Test
    public void archivesShowTheirManifestAndInstallThroughTheViewIntent() throws Exception {
        // Only Notes' APK and Atlas's folder with a base APK are listed. Their order is not fixed,
        // hence the sort. Sizes come from each base APK, and every archive shows the marker.
        archives();
        AppBackupActivity activity = openAppBackups();
        RecyclerView archived = page(activity, 1);
        List<String> rows = rows(archived, 2);
        rows.sort(null);
        assertEquals(Arrays.asList("Atlas|Version: 2.3|0.5 MB|backed up", "Notes|Version: 1.0|1.5 MB|backed up"), rows);

        choose(archived, position(archived, "Notes"), R.id.llInstall);
        Intent view = chosen(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is shared through the app's provider under app_external_files; the space in
        // "Old name.apk" is encoded as %20, and the archive's own file name is used, not its
        // label.
        assertEquals("content://com.lorsaria.smartbackuprestore.provider/app_external_files/Apps/Old%20name.apk", view.getDataString());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The installer installs it while the chooser covers the screen; both pages reload on return.
        install("org.example.notes", "Notes", "1.0", 0, 3000, 3000, new File(backups, "Old name.apk"));
        // Pausing and resuming reloads the pages, so page 0 now lists the installed Notes.
        controller.pause().resume();
        rows(page(activity, 0), 1);
        // Installing an archive whose package is already present shows already_installed_app_msg
        // instead of starting an install.
        choose(archived, position(archived, "Notes"), R.id.llInstall);
        assertEquals(app.getString(R.string.already_installed_app_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splitArchiveInstallsThroughPackageInstallerAndTheServiceTakesItsStatus() throws Exception {
        archives();
        AppBackupActivity activity = openAppBackups();
        RecyclerView archived = page(activity, 1);
        rows(archived, 2);

        // A split archive goes through a PackageInstaller session, with exactly one session open.
        // Its status is expected as a start of APKInstallService.
        choose(archived, position(archived, "Atlas"), R.id.llInstall);
        assertTrue(Host.idleUntil(() -> shadowOf(app).peekNextStartedService() != null));
        Intent status = shadowOf(app).getNextStartedService();
        assertEquals(APKInstallService.class.getName(), status.getComponent().getClassName());
        assertEquals(1, app.getPackageManager().getPackageInstaller().getMySessions().size());

        // The same status intent is reused with a new EXTRA_STATUS each time. Pending user action
        // starts the enclosed confirm intent, success and a conflict failure each show their
        // toast, and start ids 1 to 3 keep the commands apart.
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        status.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm);
        Robolectric.buildService(APKInstallService.class, status).create().startCommand(0, 1);
        assertEquals(confirm.getAction(), shadowOf(app).getNextStartedActivity().getAction());
        status.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS);
        Robolectric.buildService(APKInstallService.class, status).create().startCommand(0, 2);
        assertEquals(app.getString(R.string.app_installed_successfully), ShadowToast.getTextOfLatestToast());
        status.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_CONFLICT);
        Robolectric.buildService(APKInstallService.class, status).create().startCommand(0, 3);
        assertEquals(app.getString(R.string.failed_to_install_application), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void archivesAreSharedAndDeleted() throws Exception {
        archives();
        AppBackupActivity activity = openAppBackups();
        RecyclerView archived = page(activity, 1);
        rows(archived, 2);

        // A single-APK archive is shared with ACTION_SEND; the split folder goes out with
        // ACTION_SEND_MULTIPLE carrying both the base and the split.
        choose(archived, position(archived, "Notes"), R.id.llShare);
        Intent one = chosen(activity);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertTrue(one.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Apps/Old%20name.apk"));
        choose(archived, position(archived, "Atlas"), R.id.llShare);
        Intent several = chosen(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        assertEquals(2, several.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Deleting Notes removes its file before the check runs, and the list shrinks to Atlas.
        // Deleting Atlas removes its whole folder, which is waited for.
        choose(archived, position(archived, "Notes"), R.id.llDelete);
        assertFalse(new File(backups, "Old name.apk").exists());
        assertEquals("Atlas", rows(archived, 1).get(0).split("\\|")[0]);
        choose(archived, 0, R.id.llDelete);
        assertTrue(Host.idleUntil(() -> !new File(backups, "Atlas").exists()));
        rows(archived, 0);
    }
}
