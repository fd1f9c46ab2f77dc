/*
 * Shows a splash screen while an interstitial ad loads, optionally makes the user unlock with a
 * stored PIN or pattern, then moves on to the next screen. onCreate runs init either at once or
 * later through the onComplete callback, which getCallBack hands to the base class. init starts
 * the ad load, then shows either the lock view or a countdown. The countdown, the ad-load
 * callbacks and each unlock path all end in sendIntentToHomeActivity, which lets only its first
 * caller navigate. isExit records that this hand-off happened, so onStop can tell it apart from
 * the user leaving the splash.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amnix.materiallockview.MaterialLockView;
import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.notification.receiver.ConnectionReceiver;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public class SplashActivity extends BaseActivity implements Complete {

    @BindView(R.id.ivSplash)
    ImageView ivSplash;
    @BindView(R.id.rlSplash)
    RelativeLayout rlSplash;
    @BindView(R.id.tvSplashName)
    AppCompatTextView tvSplashName;
    @BindView(R.id.tvAppVersion)
    AppCompatTextView tvAppVersion;

    /**
     * Countdown length in milliseconds, chosen in setSplashTime before the timer is built.
     */
    int splashTimeOut;
    /**
     * Set on the first call to sendIntentToHomeActivity. Later calls from the timer, the ad
     * callbacks or the unlock paths then do nothing.
     */
    boolean isIntentStart = false;
    /**
     * Becomes true just before the activity finishes itself after navigating. While it is false,
     * onStop ends the app.
     */
    boolean isExit = false;
    /**
     * Set back to null by cancelTimer, so cancelling twice does no harm.
     */
    CountDownTimer waitTimer;
    /**
     * Holds the loaded ad, or null after a failed load. It is shown after navigation only when it
     * is not null.
     */
    InterstitialAd mInterstitialAd;
    @BindView(R.id.rlPinView)
    RelativeLayout rlPinView;
    @BindView(R.id.rlPatternView)
    RelativeLayout rlPatternView;
    @BindView(R.id.rlLockView)
    RelativeLayout rlLockView;
    @BindView(R.id.rlUnlockView)
    RelativeLayout rlUnlockView;
    @BindView(R.id.llForgotPwdUnlock)
    LinearLayout llForgotPwdUnlock;
    @BindView(R.id.llForgotPassword)
    LinearLayout llForgotPassword;
    @BindView(R.id.btn0)
    AppCompatButton btn0;
    @BindView(R.id.btn1)
    AppCompatButton btn1;
    @BindView(R.id.btn2)
    AppCompatButton btn2;
    @BindView(R.id.btn3)
    AppCompatButton btn3;
    @BindView(R.id.btn4)
    AppCompatButton btn4;
    @BindView(R.id.btn5)
    AppCompatButton btn5;
    @BindView(R.id.btn6)
    AppCompatButton btn6;
    @BindView(R.id.btn7)
    AppCompatButton btn7;
    @BindView(R.id.btn8)
    AppCompatButton btn8;
    @BindView(R.id.btn9)
    AppCompatButton btn9;
    @BindView(R.id.ivBackSpace)
    AppCompatImageView ivBackSpace;
    @BindView(R.id.ivAlertActivityBg)
    AppCompatImageView ivAlertActivityBg;
    @BindView(R.id.edtPin1)
    AppCompatEditText edtPin1;
    @BindView(R.id.edtPin2)
    AppCompatEditText edtPin2;
    @BindView(R.id.edtPin3)
    AppCompatEditText edtPin3;
    @BindView(R.id.edtPin4)
    AppCompatEditText edtPin4;
    @BindView(R.id.tvSecQuestion)
    AppCompatTextView tvSecQuestion;
    @BindView(R.id.edtAnswer)
    AppCompatEditText edtAnswer;
    @BindView(R.id.ivBackForgotPwd)
    AppCompatImageView ivBackForgotPwd;
    @BindView(R.id.tvOkForgotPwdUnlock)
    AppCompatTextView tvOkForgotPwdUnlock;
    @BindView(R.id.tvLockScreenActivity)
    AppCompatTextView tvLockScreenActivity;

    @BindView(R.id.mlvConfirmPattern)
    MaterialLockView mlvConfirmPattern;
    private String storePattern;
    AppPref appPref;
    String pin;
    /**
     * Number of PIN boxes filled so far, from 0 to 3. The fourth digit starts the check without
     * raising it, and a wrong PIN resets it to 0.
     */
    public int count = 0;
    private String storePin;
    private boolean isLockSet;
    /**
     * True only when init finds both the security flag and the lock flag set. The timer and the ad
     * callbacks read it to choose between the lock view and navigation.
     */
    private boolean isSecurityOn = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ads were removed or a purchase is pending, the purchase is confirmed again through
        // the inherited checkInappPurchasedForConfirm.
        if (AppPref.getInstance(SplashActivity.this).getValue("REMOVE_ADS_KEY", false) || AppPref.getInstance(SplashActivity.this).getValue("IS_PURCHASE_PENDING", false)) {
            checkInappPurchasedForConfirm();
        }

        // Must run before init. init, setSplashTime, initFireBaseAd and sendIntentToHomeActivity
        // all read IS_FROM_PLAY_STORE.
        AppPref.getInstance(SplashActivity.this).setValue("IS_FROM_PLAY_STORE", StaticUtils.verifyInstallerId(SplashActivity.this));

        // There are three cases. Offline, init runs at once. Online with consent or removed ads,
        // init also runs at once. Online with neither flag, nothing runs here, and init waits for
        // onComplete.
        if (!StaticUtils.isConnectingToInternet(SplashActivity.this)) {
            // The reminder waits for the network to come back.
            getApplicationContext().registerReceiver(new ConnectionReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            init();
        } else if (AppPref.getInstance(SplashActivity.this).getValue("ADS_CONSENT_SET_KEY", false) || AppPref.getInstance(SplashActivity.this).getValue("REMOVE_ADS_KEY", false)) {
            init();
        }
    }

    /**
     * This method is used to initialize UI component
     */
    private void init() {
        // Does nothing while tvAppVersion is unbound, because every step below touches bound
        // views.
        if (tvAppVersion != null) {

            setNewStoragePathForAndroid11();

            appPref = AppPref.getInstance(SplashActivity.this);
            // Both flags must be set. Either one alone gives the normal timed splash.
            if (appPref.isSecurityOn(false) && appPref.isLockSet(false)) {
                isSecurityOn = true;
            }
            showAppVersion();
            // The ad load starts before the lock view or the timer. Its callbacks cancel the timer
            // and move on as soon as the load succeeds or fails.
            initFireBaseAd();
            // With a lock no timer is started, so the lock view appears at once. A later ad
            // callback calls initCodeForLock again and re-applies the same views.
            if (isSecurityOn) {
                initCodeForLock();
            } else {
                setSplashTime();
            }
        }
    }

    /**
     * initialize view for security pin
     */
    private void initCodeForLock() {
        // The timer, the ad callbacks and the delayed Handler can all call this after the activity
        // has started finishing.
        if (isFinishing()) {
            return;
        }
        rlLockView.setVisibility(View.VISIBLE);
        rlSplash.setVisibility(View.GONE);
        /*Shared preference*/
        appPref = AppPref.getInstance(this);

        getTitleAndSetToActionBar();

        // A tinting failure is printed and ignored, so the lock view is still set up.
        try {
            setBackgroundTintForPreLollipop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setViewsAccordingToPasswordType();
    }

    /**
     * set background view for tint
     */
    private void setBackgroundTintForPreLollipop() {
        // One wrapped and tinted copy of edtPin1's background is set on all four PIN boxes.
        Drawable wrappedDrawable = null;

        wrappedDrawable = DrawableCompat.wrap(edtPin1.getBackground());
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(Color.parseColor("#345C70")));
        edtPin1.setBackground(wrappedDrawable);
        edtPin2.setBackground(wrappedDrawable);
        edtPin3.setBackground(wrappedDrawable);
        edtPin4.setBackground(wrappedDrawable);
    }

    /**
     * set view according to password type
     */
    private void setViewsAccordingToPasswordType() {
        storePattern = appPref.getPatternValue(null);
        isLockSet = appPref.isLockSet(false);

        // If either flag is off, both input panels are hidden and only the title stays.
        if (isLockSet && appPref.isSecurityOn(true)) {
            appPref.setValue("isSensorActivate", false);
            if (appPref.isPatternSet(false)) {
                rlPatternView.setVisibility(View.VISIBLE);
                rlPinView.setVisibility(View.GONE);
                tvLockScreenActivity.setText(R.string.enter_your_pattern);
                performPatternTasks();
            } else {
                rlPatternView.setVisibility(View.GONE);
                rlPinView.setVisibility(View.VISIBLE);
                // The PIN is read only on this branch. fillPinInPinArea compares the entered
                // digits against it.
                storePin = appPref.getPinValue(null);
                tvLockScreenActivity.setText(R.string.enter_your_pin);
            }
        } else {
            rlPatternView.setVisibility(View.GONE);
            rlPinView.setVisibility(View.GONE);
        }
    }

    /**
     * set pattern view performTask
     */
    private void performPatternTasks() {
        // Reads the stored pattern again on each detection and compares it as a string with
        // simplePattern. A wrong pattern shakes the view and leaves the lock screen up. A null
        // stored pattern never matches, because equals returns false for null.
        mlvConfirmPattern.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                super.onPatternDetected(pattern, simplePattern);
                storePattern = appPref.getPatternValue(null);
                if (simplePattern.equals(storePattern)) {
                    mlvConfirmPattern.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    finishWithResult();
                } else {
                    mlvConfirmPattern.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    /*wrong pattern animation*/
                    mlvConfirmPattern.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.shake_pattern));
                }
            }
        });
    }

    /**
     * finish with intent
     */
    private void finishWithResult() {
        // Shared success path for a correct pattern, a correct PIN and a correct security answer.
        // It swaps the lock view back to the splash layout and then navigates.
        rlLockView.setVisibility(View.GONE);
        rlSplash.setVisibility(View.VISIBLE);
        sendIntentToHomeActivity();
    }

    /**
     * set lock screen title according to the lock type
     */
    private void getTitleAndSetToActionBar() {
        // Shows the pattern prompt only when a lock and a pattern are both set. Otherwise it shows
        // the PIN prompt, including when no lock is set.
        if (appPref.isLockSet(false) && appPref.isPatternSet(false)) {
            tvLockScreenActivity.setText(R.string.enter_your_pattern);
        } else {
            tvLockScreenActivity.setText(R.string.enter_your_pin);
        }
    }

    /**
     * initialize splash view for identifying user activity according to isSecurity is on
     */
    private void setSplashTime() {
        rlLockView.setVisibility(View.GONE);
        rlSplash.setVisibility(View.VISIBLE);
        // Three rules set the timeout. With ads, online and IS_FROM_PLAY_STORE true, it is 15000
        // ms. Removed ads, no connection or a false IS_FROM_PLAY_STORE each bring it down to 3000
        // ms. The timer is only a fallback, because a finished ad load cancels it earlier.
        if (AppPref.getInstance(SplashActivity.this).getValue("REMOVE_ADS_KEY", false)) {
            splashTimeOut = 3000;
        } else {
            splashTimeOut = 15000;
        }

        if (!StaticUtils.isConnectingToInternet(SplashActivity.this)) {
            splashTimeOut = 3000;
        }

        if (!AppPref.getInstance(SplashActivity.this).getValue("IS_FROM_PLAY_STORE", false)) {
            splashTimeOut = 3000;
        }

        // The 1000 ms tick does nothing. Only onFinish matters.
        waitTimer = new CountDownTimer(splashTimeOut, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (isSecurityOn) {
                    initCodeForLock();
                } else {
                    sendIntentToHomeActivity();
                }
            }
        }.start();
    }

    /**
     * this method used for initialize admob interstitial ad
     */
    private void initFireBaseAd() {
        // An ad is requested only when both flags are true. Otherwise no ad callback ever fires,
        // and the timer or lock view alone decides what happens next.
        boolean isFromPlayStore = AppPref.getInstance(SplashActivity.this).getValue("IS_FROM_PLAY_STORE", false);
        boolean isAdsConsentSet = AppPref.getInstance(SplashActivity.this).getValue("ADS_CONSENT_SET_KEY", false);

        if (isFromPlayStore) {
            if (isAdsConsentSet) {
                Bundle extras = new Bundle();
                // The npa extra is attached only when non-personalized ads were chosen. Otherwise
                // a plain request is built.
                extras.putString("npa", "1");
                AdRequest adRequest;
                boolean showNonPersonalizeAds = AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false);
                if (showNonPersonalizeAds) {
                    adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                } else {
                    adRequest = new AdRequest.Builder().build();
                }

                InterstitialAd.load(SplashActivity.this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        // On success the ad is kept, the timer is stopped and the flow moves on at
                        // once.
                        mInterstitialAd = interstitialAd;
                        cancelTimer();
                        if (isSecurityOn) {
                            initCodeForLock();
                        } else {
                            sendIntentToHomeActivity();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure the timer is stopped, and the flow moves on 3000 ms later
                        // through a Handler on the current thread's looper.
                        mInterstitialAd = null;
                        cancelTimer();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelTimer();
                                if (isSecurityOn) {
                                    initCodeForLock();
                                } else {
                                    sendIntentToHomeActivity();
                                }
                            }
                        }, 3000);
                    }
                });
            }
        }
    }

    /**
     * send intent to home activity
     */
    private void sendIntentToHomeActivity() {
        // Latch that lets only the first caller run the navigation below.
        if (!isIntentStart) {
            isIntentStart = true;

            // With no connection and isStatusChanged set, the app goes to DemoActivity. Otherwise
            // it goes to StartActivity while ads are shown, or to MainActivity once they are
            // removed, through the inherited navigateToDifferentScreen.
            if (!StaticUtils.isConnectingToInternet(SplashActivity.this) && AppPref.getInstance(SplashActivity.this).getValue("isStatusChanged", false)) {
                startActivity(new Intent(this, DemoActivity.class));
                finish();
            } else {
                if (!AppPref.getInstance(SplashActivity.this).getValue("REMOVE_ADS_KEY", false)) {
                    navigateToDifferentScreen(new Intent(this, StartActivity.class));
                } else {
                    navigateToDifferentScreen(new Intent(this, MainActivity.class));
                }
            }

            // The interstitial is shown after the next activity has been started, and only for
            // IS_FROM_PLAY_STORE installs with a loaded ad.
            if (AppPref.getInstance(SplashActivity.this).getValue("IS_FROM_PLAY_STORE", false)) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(SplashActivity.this);
                }
            }

            // Set before finish so that the onStop this triggers skips exitApp.
            isExit = true;
            finish();
        }
    }

    /**
     * Cancel the timer
     */
    private void cancelTimer() {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }

    /**
     * show current app version
     */
    private void showAppVersion() {
        // Appends a fixed version string to the app_version text.
        tvAppVersion.setText(getString(R.string.app_version).concat("1.3.2"));
    }

    @OnClick({R.id.ivBackSpace, R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7,
            R.id.btn8, R.id.btn9, R.id.llForgotPassword, R.id.tvOkForgotPwdUnlock, R.id.ivBackForgotPwd})
    public void onClick(View view) {

        // All ten digit buttons share one case. Each digit comes from the pressed button's own
        // text.
        switch (view.getId()) {
            case R.id.ivBackSpace:
                manageBackPressFromKey();
                break;
            case R.id.btn0:
            case R.id.btn1:
            case R.id.btn2:
            case R.id.btn3:
            case R.id.btn4:
            case R.id.btn5:
            case R.id.btn6:
            case R.id.btn7:
            case R.id.btn8:
            case R.id.btn9:
                fillPinInPinArea((TextView) view);
                break;
            case R.id.llForgotPassword:
                onClickOfForgotPassword();
                break;
            case R.id.tvOkForgotPwdUnlock:
                onClickOfTvOkForgotPwdUnlock();
                break;
            case R.id.ivBackForgotPwd:
                onClickOfIvBackForgotPwd();
                break;
        }
    }

    private void onClickOfIvBackForgotPwd() {
        llForgotPwdUnlock.setVisibility(View.GONE);
        rlUnlockView.setVisibility(View.VISIBLE);
    }

    private void onClickOfTvOkForgotPwdUnlock() {
        // An empty answer is rejected before any comparison. A non-empty one is compared with the
        // stored answer, ignoring case. A match turns off security, lock and pattern in the
        // preferences, then unlocks.
        if (edtAnswer.getText().toString().length() > 0) {
            if (appPref.getSecurityAnswer("").equalsIgnoreCase(edtAnswer.getText().toString())) {
                appPref.setIsSecurityOn(false);
                appPref.setIsLockSet(false);
                appPref.setIsPattern(false);
                finishWithResult();
            } else {
                edtAnswer.setError(getString(R.string.wrong_answer));
            }
        } else {
            edtAnswer.setError(getString(R.string.wrong_answer));
        }
    }

    /**
     * manage backPress key
     */
    private void manageBackPressFromKey() {
        // Clears the box filled most recently and steps count back by one. At 0 nothing happens.
        switch (count) {
            case 1:
                edtPin1.getText().clear();
                count--;
                break;
            case 2:
                edtPin2.getText().clear();
                count--;
                break;
            case 3:
                edtPin3.getText().clear();
                count--;
                break;
            case 4:
                edtPin4.getText().clear();
                count--;
                break;
        }
    }

    /**
     * fill pin when press numeric key
     *
     * @param view the pressed numeric key
     */
    private void fillPinInPinArea(TextView view) {
        // Example: presses of 1, 2 and 3 fill boxes one to three and raise count to 3. Pressing 4
        // fills box four, builds pin as "1234" and compares it with storePin. A match unlocks. A
        // mismatch empties all four boxes and restarts at count 0.
        switch (count) {
            case 0:
                edtPin1.setText(view.getText().toString());
                count++;
                break;
            case 1:
                edtPin2.setText(view.getText().toString());
                count++;
                break;
            case 2:
                edtPin3.setText(view.getText().toString());
                count++;
                break;
            case 3:
                edtPin4.setText(view.getText().toString());
                pin = edtPin1.getText().toString() + edtPin2.getText().toString() + edtPin3.getText().toString() + edtPin4.getText().toString();
                if (storePin.equals(pin)) {
                    finishWithResult();
                } else {
                    count = 0;
                    edtPin1.setText("");
                    edtPin2.setText("");
                    edtPin3.setText("");
                    edtPin4.setText("");
                    pin = "";
                }
                break;
        }
    }

    private void onClickOfForgotPassword() {
        rlUnlockView.setVisibility(View.GONE);
        llForgotPwdUnlock.setVisibility(View.VISIBLE);
        // Fills in the stored security question, or an empty string when none is stored.
        tvSecQuestion.setText(appPref.getSecurityQuestion(""));
    }

    @Override
    protected Complete getCallBack() {
        return this;
    }

    @Override
    public void onComplete() {
        init();
    }

    @Override
    protected void onStop() {
        // Leaving the splash before navigation has happened moves the task to the back, finishes
        // the activity and ends the process.
        if (!isExit)
            exitApp();
        super.onStop();
    }

    private void exitApp() {
        moveTaskToBack(true);
        finish();
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        // The back key first closes the forgot-password panel, and only then behaves as usual.
        if (llForgotPwdUnlock.getVisibility() == View.VISIBLE) {
            onClickOfIvBackForgotPwd();
        } else {
            super.onBackPressed();
        }
    }
}
