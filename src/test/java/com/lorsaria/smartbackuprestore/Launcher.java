/*
 * Launches the app the way the platform would and reports the first screen it reaches. After Host
 * setup it builds SplashActivity, then idles the main looper in 100 ms steps, up to 300 of them,
 * until the splash starts another activity or shows a dialog. A started activity is built from its
 * Intent and ends the loop at once. The shown screen's visible texts are printed depth-first, and
 * its decor view is drawn into a bitmap. Any dialog is drawn centred over a dimmed backdrop before
 * the PNG is written.
 */
package com.lorsaria.smartbackuprestore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaria.smartbackuprestore.activities.SplashActivity;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host as Android would: creates the application, launches the launcher
 * activity, runs its looper until the next screen or a dialog shows, then prints that screen with
 * its visible texts and saves a screenshot to target/screen.png. Not part of the test run; the
 * README gives the command. -Doffline=true starts without a network, -DconsentStored=true as if
 * ad consent had been given on an earlier start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        // Order matters: the server and providers must exist before startApp clears singletons,
        // and all of it before the splash is built.
        Host.server();
        Host.registerDeviceProviders();
        Host.startApp();
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("offline")) {
            // With no active network info, the app sees itself as offline, for a start with
            // -Doffline=true.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        if (Boolean.getBoolean("consentStored")) {
            // Set before the splash is built, so the splash acts as if consent was already
            // answered.
            AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        }
        Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = null;
        // The loop stops at 300 steps, about thirty seconds of looper time, or as soon as a
        // showing dialog is found.
        for (int step = 0; step < 300 && dialog == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets background threads, such as network calls to the server,
            // make progress between idles.
            Thread.sleep(5);
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                // The target class is loaded by name from the Intent's component, so any next
                // screen can be built without knowing it in advance.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(screen, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                break;
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing counts; one already dismissed does not stop the
            // loop.
            if (latest != null && latest.isShowing()) {
                dialog = latest;
            }
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName() + (dialog != null ? " with a dialog" : ""));
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. The qualifiers give a 360×640 dp screen
        // at xhdpi, which is 2 px per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("Dialog:");
            printTexts(dialogRoot);
            // An alpha of 120 out of 255 darkens the screen by about half behind the dialog.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            // Centres the dialog. For example, a 720 px wide root and a 600 px wide dialog give a
            // shift of 60 px.
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void printTexts(View view) {
        // Hidden views and all their children are skipped, so only what a user would see is
        // printed.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out, so that blank lines are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
