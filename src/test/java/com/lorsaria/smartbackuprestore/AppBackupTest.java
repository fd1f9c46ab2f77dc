package com.lorsaria.smartbackuprestore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lorsaria.smartbackuprestore.activities.AppBackupActivity;
import com.lorsaria.smartbackuprestore.activities.MainActivity;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * App backups as the user reaches them: the app tile of MainActivity opens AppBackupActivity, whose
 * page 0 lists the installed apps of the host's package manager and page 1 the archived APKs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBackupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File apks;
    private File backups;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        // Android starts WorkManager through the manifest's start-up provider when the process starts.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStarted) {
            Robolectric.setupContentProvider(InitializationProvider.class);
        }
        apks = new File(app.getCacheDir(), "apks");
        apks.mkdirs();
        backups = new File(AppPref.getInstance(app).getBackupPath(), FileUtils.FOLDER_APK);
    }

    /**
     * A real APK made by Debian's aapt: a binary manifest with the package, label, version and a
     * permission, and an uncompressed asset of the given size.
     */
    private File apk(String packageName, String label, String version, int size) throws Exception {
        File src = new File(apks, packageName);
        new File(src, "assets").mkdirs();
        Files.write(new File(src, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\" android:versionName=\"" + version + "\"><uses-permission android:name=\"android.permission.CAMERA\"/>"
                + "<application android:label=\"" + label + "\"/></manifest>").getBytes(StandardCharsets.UTF_8));
        byte[] pad = new byte[size];
        new Random(size).nextBytes(pad);
        Files.write(new File(src, "assets/pad.bin").toPath(), pad);
        File apk = new File(apks, packageName + ".apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-0", "bin", "-M", src + "/AndroidManifest.xml", "-A", src + "/assets",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return apk;
    }

    /**
     * Installs a package with a launcher activity whose APK is the given file; splits are extra files.
     */
    private ApplicationInfo install(String packageName, String label, String version, int flags, long installed, long updated,
                                    File apk, String... splits) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.nonLocalizedLabel = label;
        info.flags = flags;
        info.sourceDir = info.publicSourceDir = apk.getAbsolutePath();
        info.splitSourceDirs = info.splitPublicSourceDirs = splits.length == 0 ? null : splits;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = version;
        packageInfo.firstInstallTime = installed;
        packageInfo.lastUpdateTime = updated;
        packageInfo.requestedPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.INTERNET};
        packageInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.name = packageName + ".Main";
        resolveInfo.activityInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolveInfo);
        return info;
    }

    /**
     * Taps the app tile on the home screen, as the user does, and opens the screen it starts.
     */
    private AppBackupActivity openAppBackups() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivApp).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppBackupActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AppBackupActivity.class, next).setup().get();
    }

    private RecyclerView page(AppBackupActivity activity, int page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("page") == page) {
                return fragment.getView().findViewById(R.id.rvApp);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /**
     * The rows of a page once its list is loaded, each as "name|version|size|marker".
     */
    private List<String> rows(RecyclerView list, int count) throws Exception {
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == count));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, R.id.tvAppName) + "|" + text(row, R.id.tvAppVersion) + "|" + text(row, R.id.tvAppSize)
                    + (row.findViewById(R.id.ivAppBackup).getVisibility() == View.VISIBLE ? "|backed up" : ""));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void installedAppsAreListedByInstallTimeAndResorted() throws Exception {
        install("org.example.notes", "Notes", "1.0", 0, 3000, 4000, apk("org.example.notes", "Notes", "1.0", 1572864));
        install("org.example.atlas", "Atlas", "2.3", 0, 1000, 6000, apk("org.example.atlas", "Atlas", "2.3", 524288));
        install("org.example.system", "System", "1", ApplicationInfo.FLAG_SYSTEM, 2000, 2000, apk("org.example.system", "System", "1", 10));
        AppBackupActivity activity = openAppBackups();
        RecyclerView installed = page(activity, 0);
        assertEquals(Arrays.asList("Notes|Version: 1.0|1.5 MB", "Atlas|Version: 2.3|0.5 MB"), rows(installed, 2));

        activity.findViewById(R.id.ivSort).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_name, 0);
        assertEquals("Atlas", rows(installed, 2).get(0).split("\\|")[0]);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_Size, 0);
        assertEquals("Notes", rows(installed, 2).get(0).split("\\|")[0]);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_Updatedate, 0);
        assertEquals("Atlas", rows(installed, 2).get(0).split("\\|")[0]);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_installdate, 0);
        assertEquals("Notes", rows(installed, 2).get(0).split("\\|")[0]);
    }
}
