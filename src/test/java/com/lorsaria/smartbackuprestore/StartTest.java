/*
 * Runs a first start with the server reachable: the splash shows the consent dialog, choosing
 * personalized stores ADS_CONSENT_SET_KEY and sends "personalized" to the server, and after the
 * splash delay StartActivity is started. Host.startApp runs before Host.server in this test.
 */
package com.lorsaria.smartbackuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lorsaria.smartbackuprestore.activities.SplashActivity;
import com.lorsaria.smartbackuprestore.activities.StartActivity;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstOnlineStartAsksConsentThenOpensStart() throws Exception {
        Host.startApp();
        StubServer server = Host.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.tvPersonalized).performClick();

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppPref.getInstance(app).getValue("ADS_CONSENT_SET_KEY", false));
        // The choice is read back from the server under this app's package name, once the
        // background send has finished.
        assertTrue(Host.idleUntil(() -> "personalized".equals(server.getSelection(app.getPackageName()).get("button"))));
        // Four seconds of main-looper time let the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // Building StartActivity from the started intent checks that it comes up without throwing.
        Robolectric.buildActivity(StartActivity.class, next).setup();
    }
}
