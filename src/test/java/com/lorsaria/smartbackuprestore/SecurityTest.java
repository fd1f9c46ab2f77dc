/*
 * Walks the app's lock feature through its screens in Robolectric. Each step clicks a view and
 * runs the main looper; next() then takes the intent that screen started, checks its target and
 * builds the target screen from that same intent. Settings pass through the AppPref instance, so a
 * test can preset a lock with setLock before opening a screen, and can read back what a screen
 * saved. PIN digits go through the on-screen keypad with enterPin, and patterns through synthetic
 * touch events with draw. Before every test, offline() runs Host.startApp and removes the active
 * network.
 */
package com.lorsaria.smartbackuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;


import com.amnix.materiallockview.MaterialLockView;
import com.google.android.material.navigation.NavigationView;
import com.lorsaria.smartbackuprestore.activities.ChoiceActivity;
import com.lorsaria.smartbackuprestore.activities.ConfirmPatternActivity;
import com.lorsaria.smartbackuprestore.activities.ConfirmPinActivity;
import com.lorsaria.smartbackuprestore.activities.LockScreenActivity;
import com.lorsaria.smartbackuprestore.activities.MainActivity;
import com.lorsaria.smartbackuprestore.activities.PatternLockActivity;
import com.lorsaria.smartbackuprestore.activities.PinLockActivity;
import com.lorsaria.smartbackuprestore.activities.SecurityActivity;
import com.lorsaria.smartbackuprestore.activities.SecurityQuestionActivity;
import com.lorsaria.smartbackuprestore.activities.SplashActivity;
import com.lorsaria.smartbackuprestore.activities.StartActivity;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The PIN and pattern lock, reached as the user reaches it: the drawer's security screen, the
 * lock choice, the set and confirm screens, the security question and the lock at start. The
 * splash starts offline, so it goes on as soon as it is unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * Keypad button ids indexed by digit, so KEYS[d] is the button for digit d; enterPin depends
     * on this order.
     */
    private static final int[] KEYS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screens read the values set here, and the tests read back through it what the screens
     * saved.
     */
    private final AppPref appPref = AppPref.getInstance(app);

    @Before
    public void offline() throws Exception {
        Host.startApp();
        // This runs after Host.startApp, so every screen built later sees no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void drawerOpensSecurityWhoseSwitchTurnsSecurityOnAndOffAndWhoseRowOpensChoice() throws Exception {
        Host.registerDeviceProviders();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // performIdentifierAction runs the drawer item's action without opening the drawer.
        main.<NavigationView>findViewById(R.id.navView).getMenu().performIdentifierAction(R.id.nav_security, 0);
        SecurityActivity security = next(main, SecurityActivity.class);

        // The lock row follows the switch, so a lock is changed only where it can be entered.
        View changeLock = security.findViewById(R.id.llChangeLock);
        // Security is off in a fresh install: the switch is unchecked and the lock row is hidden.
        assertFalse(security.<Switch>findViewById(R.id.swSecurity).isChecked());
        assertFalse(changeLock.isShown());
        click(security, R.id.swSecurity);
        // The argument of isSecurityOn is the default used when nothing is stored. With false as
        // the default, a true result means true was stored.
        assertTrue(appPref.isSecurityOn(false) && changeLock.isShown());
        click(security, R.id.llChangeLock);
        // The row starts ChoiceActivity. Only the intent is checked here; the choice screen itself
        // is not used.
        next(security, ChoiceActivity.class);
        click(security, R.id.swSecurity);
        // With true as the default, a false result can only come from a stored false.
        assertFalse(appPref.isSecurityOn(true) || changeLock.isShown());
        appPref.setIsSecurityOn(true);
        // A freshly built SecurityActivity reads the stored flag and shows the row as soon as it
        // opens.
        assertTrue(open(SecurityActivity.class).findViewById(R.id.llChangeLock).isShown());
    }

    @Test
    public void pinSetThroughTheScreensIsAskedAtTheNextStartAndUnlocksIt() {
        ChoiceActivity choice = open(ChoiceActivity.class);
        click(choice, R.id.tvPin);
        PinLockActivity pinLock = next(choice, PinLockActivity.class);
        // Only two digits, so Apply must refuse with the four-digit toast and start nothing.
        enterPin(pinLock, "12");
        click(pinLock, R.id.tvApply);
        assertEquals(app.getString(R.string.please_fill_4_digits), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pinLock).peekNextStartedActivity());
        enterPin(pinLock, "1234");
        click(pinLock, R.id.tvApply);
        // The chosen PIN travels to the confirm screen in the extra_pin string extra.
        assertEquals("1234", shadowOf(pinLock).peekNextStartedActivity().getStringExtra("extra_pin"));

        ConfirmPinActivity confirm = next(pinLock, ConfirmPinActivity.class);
        // 1243 differs from 1234 in its last two digits, so confirming fails with the mismatch
        // toast.
        enterPin(confirm, "1243");
        click(confirm, R.id.tvConfirm);
        assertEquals(app.getString(R.string.pin_does_not_match), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        enterPin(confirm, "1234");
        click(confirm, R.id.tvConfirm);

        // The record is peeked before next() consumes the started intent, so the intent that
        // receiveResult must match later is kept.
        ShadowActivity.IntentForResult toQuestion = shadowOf(confirm).peekNextStartedActivityForResult();
        SecurityQuestionActivity question = next(confirm, SecurityQuestionActivity.class);
        question.<EditText>findViewById(R.id.edtQuestion).setText("First pet?");
        question.<EditText>findViewById(R.id.edtAnswer).setText("Rex");
        click(question, R.id.tvSave);
        // The question screen returns RESULT_OK and stores the question itself, but the lock is
        // not marked set until the confirm screen receives that result.
        assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
        assertEquals("First pet?", appPref.getSecurityQuestion(null));
        assertFalse(appPref.isLockSet(false));
        // Delivers the question screen's result to the confirm screen, which then finishes and
        // marks the lock set.
        shadowOf(confirm).receiveResult(toQuestion.intent, Activity.RESULT_OK, null);
        assertTrue(confirm.isFinishing());
        assertTrue(appPref.isLockSet(false));

        turnSecurityOn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.rlPinView).isShown());
        // Four digits are enough to trigger the check; no button press is needed.
        enterPin(splash, "4321");
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // After a wrong full PIN the entry is cleared, as the empty first field shows.
        assertEquals("", splash.<EditText>findViewById(R.id.edtPin1).getText().toString());
        enterPin(splash, "1234");
        // The right PIN moves on to StartActivity; offline, the splash goes there at once.
        next(splash, StartActivity.class);
    }

    @Test
    public void patternSetThroughTheScreensIsAskedAtTheNextStartAndUnlocksIt() {
        // The question is stored in advance so the pattern flow can end on the confirm screen.
        appPref.setSecurityQuestion("First pet?");
        ChoiceActivity choice = open(ChoiceActivity.class);
        click(choice, R.id.tvPattern);
        PatternLockActivity patternLock = next(choice, PatternLockActivity.class);
        // Two cells are fewer than the four that Apply requires.
        draw(patternLock, "12");
        click(patternLock, R.id.tvApply);
        assertEquals(app.getString(R.string.connect_4_dots_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(patternLock).peekNextStartedActivity());
        draw(patternLock, "1478");
        click(patternLock, R.id.tvApply);
        // The pattern is passed on as the string of cell numbers, the same form that draw takes.
        assertEquals("1478", shadowOf(patternLock).peekNextStartedActivity().getStringExtra("pattern"));

        ConfirmPatternActivity confirm = next(patternLock, ConfirmPatternActivity.class);
        // 1475 shares its first three cells with 1478 but ends on the centre cell, so it does not
        // match.
        draw(confirm, "1475");
        click(confirm, R.id.tvConfirm);
        assertEquals(app.getString(R.string.wrong_pattern_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(appPref.isLockSet(false));
        draw(confirm, "1478");
        click(confirm, R.id.tvConfirm);
        // A question is stored already, so the pattern is saved without asking for one.
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        assertTrue(confirm.isFinishing());
        // Both flags are written, and the splash below shows its pattern view for this lock.
        assertTrue(appPref.isLockSet(false) && appPref.isPatternSet(false));

        turnSecurityOn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.rlPatternView).isShown());
        draw(splash, "1475");
        assertNull(shadowOf(splash).peekNextStartedActivity());
        draw(splash, "1478");
        next(splash, StartActivity.class);
    }

    @Test
    public void choosingALockWhileOneIsSetAsksForTheCurrentOneFirst() {
        // A PIN lock is already set and security is on, so choosing any lock first asks for the
        // current one.
        setLock(false, "1234");
        ChoiceActivity choice = open(ChoiceActivity.class);
        click(choice, R.id.tvPin);
        // The plain intent is taken for receiveResult; the for-result record, read separately,
        // gives the request code 111 used for the PIN choice.
        Intent checkPin = shadowOf(choice).getNextStartedActivity();
        assertEquals(111, shadowOf(choice).getNextStartedActivityForResult().requestCode);
        // A cancelled check starts nothing, so backing out of the prompt leaves the choice screen
        // in place.
        shadowOf(choice).receiveResult(checkPin, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(choice).peekNextStartedActivity());

        click(choice, R.id.tvPattern);
        ShadowActivity.IntentForResult check = shadowOf(choice).peekNextStartedActivityForResult();
        // The two choices use different request codes, 111 and 222, and the OK result for 222
        // leads on to PatternLockActivity.
        assertEquals(222, check.requestCode);
        LockScreenActivity lock = next(choice, LockScreenActivity.class);
        assertEquals(app.getString(R.string.old_pattern_title), lock.<TextView>findViewById(R.id.tvLockScreenActivity).getText().toString());
        enterPin(lock, "4321");
        // A wrong PIN shows a toast and leaves the screen open for another try.
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        enterPin(lock, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // The lock screen's own result intent is passed on as the data.
        shadowOf(choice).receiveResult(check.intent, Activity.RESULT_OK, shadowOf(lock).getResultIntent());
        next(choice, PatternLockActivity.class);
    }

    @Test
    public void lockScreenChecksAPatternLock() {
        // A preset pattern lock over cells 1, 4, 7 and 8.
        setLock(true, "1478");
        LockScreenActivity lock = open(LockScreenActivity.class);
        assertTrue(lock.findViewById(R.id.rlPatternView).isShown());
        draw(lock, "1475");
        // A wrong pattern leaves the lock screen open.
        assertFalse(lock.isFinishing());
        draw(lock, "1478");
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void forgotPasswordAtStartShowsTheQuestionAndTheRightAnswerClearsTheLock() {
        setLock(false, "1234");
        appPref.setSecurityQuestion("First pet?");
        appPref.setSecurityAnswer("Rex");
        // Lock, question, answer and security flag are all preset, so the splash opens on the lock
        // with its forgot-password option.
        appPref.setIsSecurityOn(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.llForgotPassword);
        assertEquals("First pet?", splash.<TextView>findViewById(R.id.tvSecQuestion).getText().toString());

        EditText answer = splash.findViewById(R.id.edtAnswer);
        // An empty answer and a wrong answer both set the field's error and start nothing.
        for (String wrong : new String[]{"", "Max"}) {
            answer.setText(wrong);
            click(splash, R.id.tvOkForgotPwdUnlock);
            assertEquals(app.getString(R.string.wrong_answer), answer.getError().toString());
            assertNull(shadowOf(splash).peekNextStartedActivity());
        }
        // rEX differs from the stored Rex only in case and is accepted, so the answer is matched
        // without regard to case.
        answer.setText("rEX");
        click(splash, R.id.tvOkForgotPwdUnlock);
        // The right answer removes the lock and turns security off, rather than only passing this
        // one start.
        assertFalse(appPref.isLockSet(false) || appPref.isSecurityOn(false));
        next(splash, StartActivity.class);
    }

    /**
     * Writes a lock straight to AppPref in the state the set and confirm screens leave it, with
     * security on; the pattern flag decides which value is stored.
     */
    private void setLock(boolean pattern, String value) {
        appPref.setIsLockSet(true);
        appPref.setIsPattern(pattern);
        if (pattern) {
            appPref.setPatternValue(value);
        } else {
            appPref.setPinValue(value);
        }
        appPref.setIsSecurityOn(true);
    }

    private void turnSecurityOn() {
        // The switch is clicked on a lock that is already set, so it turns security on rather than
        // opening a setup flow.
        SecurityActivity security = open(SecurityActivity.class);
        click(security, R.id.swSecurity);
        assertTrue(appPref.isSecurityOn(false));
    }

    /**
     * Builds a screen from an explicit intent and runs it to resumed, skipping the screen that
     * would normally start it.
     */
    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /**
     * Builds the screen that the activity started last, after checking that it is the expected
     * one.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's list, so the next call
        // returns the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The screen is built from that same intent, so its extras reach the screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as toasts and started screens, before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void enterPin(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns '7' into 7, the index of btn7 in KEYS.
            click(activity, KEYS[digit - '0']);
        }
    }

    /**
     * Drags a finger over the cells, numbered 1 to 9 row by row, of the screen's pattern view.
     */
    private static void draw(Activity activity, String cells) {
        // Every screen drawn on here keeps its pattern view under this id.
        MaterialLockView view = activity.findViewById(R.id.mlvConfirmPattern);
        // A single timestamp serves every event; the view is given only positions and actions.
        long time = SystemClock.uptimeMillis();
        // The loop runs one step past the last cell, repeating it as the lift. For "1478": i = 0
        // is DOWN on cell 1, i = 1 to 3 MOVE to 4, 7 and 8, and i = 4 is UP on 8.
        for (int i = 0; i <= cells.length(); i++) {
            // Cells are numbered from 1, so subtracting '1' gives 0 to 8; min keeps the extra step
            // on the last cell.
            int cell = cells.charAt(Math.min(i, cells.length() - 1)) - '1';
            // Column cell % 3 and row cell / 3, each plus 0.5, put the point at the cell's centre.
            // Cell 7 (index 6) gives x = width / 6 and y = 5 × height / 6.
            float x = (cell % 3 + 0.5f) * view.getWidth() / 3;
            float y = (cell / 3 + 0.5f) * view.getHeight() / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < cells.length() ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        }
        // Runs the work the view posted on completion, such as a check or a started screen, before
        // the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
