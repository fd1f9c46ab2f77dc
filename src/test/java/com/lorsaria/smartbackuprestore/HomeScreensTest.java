/*
 * Drives the app's home flow under Robolectric. Each test reaches StartActivity through openStart,
 * builds later screens from the Intents that earlier screens record, and asserts on the screens,
 * dialogs, preferences and server records that result. setUp resets process-wide state through
 * Host.startApp and points the app's network clients at the shared StubServer. tearDown puts back
 * the server flags and BillingStub.purchaseState, because both outlive a single test. The helpers
 * pair every click with a main-looper idle, so that work the click posts has run before a shadow
 * is read.
 */
package com.lorsaria.smartbackuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.lorsaria.smartbackuprestore.activities.AppBackupActivity;
import com.lorsaria.smartbackuprestore.activities.CallLogBackupActivity;
import com.lorsaria.smartbackuprestore.activities.ContactBackupActivity;
import com.lorsaria.smartbackuprestore.activities.DemoActivity;
import com.lorsaria.smartbackuprestore.activities.ExitActivity;
import com.lorsaria.smartbackuprestore.activities.LicenseDetailActivity;
import com.lorsaria.smartbackuprestore.activities.MainActivity;
import com.lorsaria.smartbackuprestore.activities.MyBackupsActivity;
import com.lorsaria.smartbackuprestore.activities.NotesMainActivity;
import com.lorsaria.smartbackuprestore.activities.PrivacyPolicyActivity;
import com.lorsaria.smartbackuprestore.activities.SecurityActivity;
import com.lorsaria.smartbackuprestore.activities.SettingsActivity;
import com.lorsaria.smartbackuprestore.activities.SmsBackupActivity;
import com.lorsaria.smartbackuprestore.activities.SplashActivity;
import com.lorsaria.smartbackuprestore.activities.StartActivity;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.stubs.BillingStub;
import com.lorsaria.smartbackuprestore.stubs.StubServer;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.StaticData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The home screens (StartActivity, MainActivity and its drawer), ad consent, the privacy policy and
 * licences, the server ads with the status screen and exit screen, and "remove ads", each reached
 * from the app's start with the stand-in server and billing answering.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * The Robolectric application: preferences, the package manager and string resources are all
     * read through it.
     */
    private Application app;
    /**
     * The one StubServer that Host keeps for the whole JVM, so a flag one test sets stays set
     * until tearDown clears it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Host.startApp calls Host.server itself; the earlier call only hands the same instance to
        // this field.
        app = RuntimeEnvironment.getApplication();
        server = Host.server();
        // Must run before any activity is built, so that singletons left by an earlier test are
        // cleared and the clients the screens create use this server's address.
        Host.startApp();
        // A new process has no consent data cached yet.
        StaticData.consent = null;
        // Installed from the store, so the buy button shows.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    @After
    public void tearDown() {
        // Restores the defaults the other tests assume: an unpaid purchase, no status change, and
        // an EEA user.
        BillingStub.purchaseState = BillingStub.UNPAID;
        server.setStatusChanged(false);
        server.setEeaUser(true);
    }

    @Test
    public void startScreenLeadsToBackupMyBackupsNotesAndRating() throws Exception {
        // openStart has already idled the splash and built StartActivity, so the banner has had
        // time to be attached as the first child of flNativeAd.
        StartActivity start = openStart();
        assertTrue(((ViewGroup) start.findViewById(R.id.flNativeAd)).getChildAt(0) instanceof AdView);

        // clickAndGetNext pops each recorded Intent, so the three assertions each see only the
        // Intent their own click started.
        assertEquals(MainActivity.class.getName(), clickAndGetNext(start, R.id.llBackupNow).getComponent().getClassName());
        assertEquals(MyBackupsActivity.class.getName(), clickAndGetNext(start, R.id.llMyBackup).getComponent().getClassName());
        assertEquals(NotesMainActivity.class.getName(), clickAndGetNext(start, R.id.llNotes).getComponent().getClassName());

        ShadowChoreographer.setPaused(true);
        click(start.findViewById(R.id.ivRateApp));
        // Rate in the rating dialog starts a view Intent whose data is the market URI for this
        // app's own package name.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvRate));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(start).getNextStartedActivity().getDataString());
    }

    /**
     * Three parallel arrays: index i pairs a tile with the request code and target screen expected
     * for it. For example, i = 1 is ivContact with 127 and ContactBackupActivity.
     */
    @Test
    public void eachTileAsksItsPermissionAndOffersRetryOrSettingsWhenRefused() throws Exception {
        MainActivity main = openMain(openStart());
        int[] tiles = {R.id.ivApp, R.id.ivContact, R.id.ivCall, R.id.ivSms};
        int[] codes = {117, 127, 137, 147};
        Class<?>[] screens = {AppBackupActivity.class, ContactBackupActivity.class, CallLogBackupActivity.class, SmsBackupActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(main.findViewById(tiles[i]));
            // Only the request code is checked; whatever permissions the app asked for are reused
            // as the refused and granted set below.
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            String[] asked = request.requestedPermissions;
            assertEquals(codes[i], request.requestCode);

            // Refused while the system still asks: retry asks again.
            for (String permission : asked) {
                // With a rationale to show, the system can still prompt, so Allow in the
                // explanation dialog is expected to request again rather than open settings.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
            // Robolectric answers no permission request itself, so the test delivers the refusal
            // by calling the callback directly.
            main.onRequestPermissionsResult(codes[i], asked, new int[]{PackageManager.PERMISSION_DENIED});
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tvAllow));
            // assertNotSame proves that a new request was recorded, not the first one still
            // sitting in the shadow.
            assertNotSame(request, shadowOf(main).getLastRequestedPermission());
            assertEquals(codes[i], shadowOf(main).getLastRequestedPermission().requestCode);
            // lastStartedForResult also drains the queue, so the settings check below sees only
            // starts made after this point.
            assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastStartedForResult(main).intent.getAction());

            // Refused for good: retry opens the app's settings screen.
            for (String permission : asked) {
                // No rationale after a refusal is how the platform marks "don't ask again", and
                // the app answers with its settings page.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
            }
            main.onRequestPermissionsResult(codes[i], asked, new int[]{PackageManager.PERMISSION_DENIED});
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tvAllow));
            ShadowActivity.IntentForResult settings = lastStartedForResult(main);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
            // Settings is started under the tile's own request code, so the app can tell which
            // tile to reopen when the user comes back.
            assertEquals(codes[i], settings.requestCode);

            // Granting in the shadow before the callback means a later permission check by the app
            // also succeeds, and the tile's screen opens.
            shadowOf(app).grantPermissions(asked);
            main.onRequestPermissionsResult(codes[i], asked, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesTheDrawerFirst() throws Exception {
        MainActivity main = openMain(openStart());
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The settings icon opens the navigation drawer rather than a new screen.
        click(main.findViewById(R.id.ivSetting));
        // The open animation only advances as frames pass, so isDrawerOpen stays false until
        // settle has run them.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back is expected to close the drawer and not finish MainActivity.
        main.onBackPressed();
        settle(drawer);
        // isDrawerVisible is stricter than !isDrawerOpen: it fails while any part of the drawer is
        // still on screen.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertFalse(main.isFinishing());

        assertEquals(SettingsActivity.class.getName(), selectDrawerItem(main, R.id.nav_settings).getComponent().getClassName());
        assertEquals(SecurityActivity.class.getName(), selectDrawerItem(main, R.id.nav_security).getComponent().getClassName());
        Intent share = selectDrawerItem(main, R.id.nav_share_app);
        // Share starts a chooser; the send Intent is wrapped in EXTRA_INTENT, and its text begins
        // with the share string, which the app may extend.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_app_text)));
        Intent licences = selectDrawerItem(main, R.id.nav_license_detail);
        // The licence screen is built from the recorded Intent; its back icon must finish it.
        LicenseDetailActivity licenceScreen = Robolectric.buildActivity(LicenseDetailActivity.class, licences).setup().get();
        click(licenceScreen.findViewById(R.id.ivBack));
        assertTrue(licenceScreen.isFinishing());

        // The policy address comes from the consent data that the server gives.
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        // The Intent only appears after the consent data has arrived, so the main looper is polled
        // instead of being idled once.
        assertTrue(Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent privacy = shadowOf(main).getNextStartedActivity();
        // The address is the server base URL plus "privacy-policy". It is passed as the "url"
        // extra, and the policy screen loads it into its WebView.
        assertEquals(server.getBaseUrl() + "privacy-policy", privacy.getStringExtra("url"));
        PrivacyPolicyActivity policyScreen = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals(server.getBaseUrl() + "privacy-policy", shadowOf((WebView) policyScreen.findViewById(R.id.wvPrivacyPolicy)).getLastLoadedUrl());

        ShadowChoreographer.setPaused(true);
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_rate_app, 0);
        // Not now must dismiss the rating dialog without starting anything.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvNotNow));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void movedBackupFolderIsNamedOnTheHomeScreen() throws Exception {
        // mkdirs must succeed, so the folder is known not to exist beforehand. Its path is then
        // stored as the backup path, as if an earlier version had used it.
        File oldFolder = new File(app.getFilesDir(), "SmartBackupRestore");
        assertTrue(oldFolder.mkdirs());
        AppPref.getInstance(app).setBackupPath(oldFolder.getAbsolutePath());

        MainActivity main = openMain(openStart());

        // The expected message fills in the old folder and the app's external files folder in that
        // order. Both the ad layout and the ad-free layout must show the same text.
        String expected = main.getString(R.string.data_migration_msg, oldFolder.getAbsolutePath(), app.getExternalFilesDir(null).getAbsolutePath());
        assertEquals(expected, ((TextView) main.findViewById(R.id.tvInfoText)).getText().toString());
        assertEquals(expected, ((TextView) main.findViewById(R.id.tvInfoTextAdFree)).getText().toString());
    }

    @Test
    public void consentItemAsksAgainAndStoresTheNewChoice() throws Exception {
        // Asked on an earlier start, in the EEA; this process has no consent data yet.
        AppPref.getInstance(app).setValue("EEA_USER", true);
        MainActivity main = openMain(openStart());
        NavigationView navView = main.findViewById(R.id.navView);
        // The stored EEA flag alone makes the consent item visible, even though StaticData.consent
        // was cleared in setUp.
        assertTrue(navView.getMenu().findItem(R.id.nav_user_consent).isVisible());

        navView.getMenu().performIdentifierAction(R.id.nav_user_consent, 0);
        // The dialog only opens once consent data has been fetched from the server, hence the
        // polling.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog consent = ShadowDialog.getLatestDialog();
        // The policy link text is the server's URL itself, so it follows the base URL that Host
        // set.
        assertEquals(server.getBaseUrl() + "privacy-policy", ((TextView) consent.findViewById(R.id.tvPrivacyPolicy)).getText().toString());
        click(consent.findViewById(R.id.tvNonPersonalized));

        // Choosing non-personalized ads is stored locally, and then posted to the server, where it
        // is recorded under this package with button "non_personalized".
        assertTrue(AppPref.getInstance(app).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));
        assertTrue(Host.idleUntil(() -> server.getSelection(app.getPackageName()) != null
                && "non_personalized".equals(server.getSelection(app.getPackageName()).get("button"))));
        // After the choice, a banner is loaded into rlAds and the main content is shown.
        assertTrue(((ViewGroup) main.findViewById(R.id.rlAds)).getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlMain).getVisibility());
    }

    @Test
    public void userOutsideTheEeaIsNotAskedAndGetsNoConsentItem() throws Exception {
        // The server now reports a non-EEA user, so the splash should decide on consent without
        // showing any dialog.
        server.setEeaUser(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The consent flag is normally set in openStart. Here the splash must store it on its own,
        // so the test waits for that.
        assertTrue(Host.idleUntil(() -> AppPref.getInstance(app).getValue("ADS_CONSENT_SET_KEY", false)));
        assertNull(ShadowDialog.getLatestDialog());
        // The default passed is true, so this assertion only passes if the splash actually wrote
        // false.
        assertFalse(AppPref.getInstance(app).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", true));
        // Runs twenty seconds of looper time, as openStart does, so the splash gets as far as
        // starting its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        StartActivity start = Robolectric.buildActivity(StartActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        MainActivity main = openMain(start);
        // Outside the EEA the drawer hides the consent item.
        assertFalse(((NavigationView) main.findViewById(R.id.navView)).getMenu().findItem(R.id.nav_user_consent).isVisible());
    }

    @Test
    public void changedStatusFromTheServerOpensTheStatusScreen() throws Exception {
        server.setStatusChanged(true);
        MainActivity main = openMain(openStart());

        // The status check answers asynchronously. MainActivity must then store isStatusChanged,
        // finish itself, and start the status screen.
        assertTrue(Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertTrue(AppPref.getInstance(app).getValue("isStatusChanged", false));
        assertTrue(main.isFinishing());
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // These three texts are the fixed values the status screen is expected to show for a
        // changed status.
        assertEquals("This app has moved to a new version.", ((TextView) demo.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals("Smart Backup Restore", ((TextView) demo.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Get the new version", ((TextView) demo.findViewById(R.id.tvNavigate)).getText().toString());
        click(demo.findViewById(R.id.tvNavigate));
        // The package id here is a literal, not app.getPackageName(), so the link does not depend
        // on this build's id.
        assertEquals("market://details?id=com.lorsaria.smartbackuprestore", shadowOf(demo).getNextStartedActivity().getDataString());
    }

    @Test
    public void unpaidPurchaseKeepsAdsAndPendingOneShowsThePendingDialog() throws Exception {
        StartActivity start = openStart();
        // BillingStub starts UNPAID, so the purchase completes without removing ads and the buy
        // icon stays visible.
        buy(start, R.id.ivInApp);
        assertFalse(AppPref.getInstance(app).getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.VISIBLE, start.findViewById(R.id.ivInApp).getVisibility());

        BillingStub.purchaseState = BillingStub.PENDING;
        buy(start, R.id.ivInApp);
        // A pending purchase is stored as pending and answered with a dialog rather than by
        // removing ads.
        assertTrue(AppPref.getInstance(app).getValue("IS_PURCHASE_PENDING", false));
        Dialog pending = ShadowDialog.getLatestDialog();
        assertTrue(pending.isShowing());
        // innerText joins every text in the dialog's view tree, so the check works whichever view
        // holds the message.
        assertTrue(shadowOf(pending.getWindow().getDecorView()).innerText().contains(app.getString(R.string.purchase_pending_msg)));
    }

    @Test
    public void adFreeUserLeavesThroughTheExitScreenWithServerAds() throws Exception {
        for (int i = 1; i <= 4; i++) {
            // Four ads named App 1 to App 4, each with its own market URI, for the exit screen's
            // four slots.
            server.addAd("App " + i, "", "market://details?id=app" + i);
        }
        MainActivity main = openMain(openStart());
        // Waits until the ad data fetched from the server has been saved to file, because the exit
        // screen needs it.
        assertTrue(Host.idleUntil(() -> FileUtils.readDataFromFile(app) != null));
        // Set before the drawer's buy item is used, so that the purchase completes as paid.
        BillingStub.purchaseState = BillingStub.PURCHASED;
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_in_app, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvBuy));
        assertTrue(AppPref.getInstance(app).getValue("REMOVE_ADS_KEY", false));
        // Once ads are removed, the ad-free layout replaces the ad container.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMainAdFree).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rlAds).getVisibility());

        // With no drawer open, back leaves through ExitActivity, which is built from the recorded
        // Intent.
        main.onBackPressed();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        int[] names = {R.id.tvAds1, R.id.tvAds2, R.id.tvAds3, R.id.tvAds4};
        for (int i = 0; i < names.length; i++) {
            // The ads appear in the order they were added: slot i + 1 shows "App " + (i + 1).
            assertEquals("App " + (i + 1), ((TextView) exit.findViewById(names[i])).getText().toString());
        }
        click(exit.findViewById(R.id.llAds3));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        assertEquals("market://details?id=app3", shadowOf(exit).getNextStartedActivity().getDataString());

        click(exit.findViewById(R.id.rlPolicy));
        // The policy link waits for consent data before starting PrivacyPolicyActivity, hence the
        // polling.
        assertTrue(Host.idleUntil(() -> shadowOf(exit).peekNextStartedActivity() != null));
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());

        // No finishes the exit screen.
        click(exit.findViewById(R.id.btnNo));
        assertTrue(exit.isFinishing());
    }

    /**
     * Starts the app online from the splash, with the consent answered on an earlier start, and
     * returns the StartActivity it opens.
     */
    private StartActivity openStart() {
        // Must be stored before the splash is built; otherwise the splash would ask for consent
        // and not move on.
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Twenty seconds of looper time is enough for the splash's posted work to start the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails early if the splash went somewhere other than StartActivity, for instance because
        // of a consent dialog.
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, next).setup().get();
    }

    private MainActivity openMain(StartActivity start) {
        // Follows the Backup Now tile, so MainActivity receives the same Intent a user's tap would
        // give it.
        return Robolectric.buildActivity(MainActivity.class, clickAndGetNext(start, R.id.llBackupNow)).setup().get();
    }

    /**
     * Clicks as the user does; ButterKnife takes the next click once the main looper has run. (A
     * test that opens the rating dialog first pauses the frames: its stars animate without end.)
     */
    private static void click(View view) {
        view.performClick();
        // Without this idle, ButterKnife ignores the next click, and anything the click posted
        // would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent clickAndGetNext(Activity activity, int viewId) {
        click(activity.findViewById(viewId));
        // getNextStartedActivity removes the Intent from the shadow's queue. It returns null when
        // the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ShadowActivity.IntentForResult lastStartedForResult(Activity activity) {
        // Drains every start-for-result still queued and keeps the last, so a stale entry can't be
        // mistaken for a new one. It returns null when the queue is empty.
        ShadowActivity.IntentForResult last = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            last = next;
        }
        return last;
    }

    private static Intent selectDrawerItem(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(itemId, 0);
        // Lets the drawer's item handler and its Intent run before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Runs the drawer's slide to its end, as the frames drawn on a device would.
     */
    private static void settle(DrawerLayout drawer) {
        // Sixty steps of 16 ms each give about 960 ms of frames. computeScroll moves the drawer
        // one step per frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static void buy(Activity activity, int buttonId) {
        click(activity.findViewById(buttonId));
        // Both the StartActivity icon and the drawer's item open a dialog whose tvBuy starts the
        // purchase.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvBuy));
    }
}
