package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;

/**
 * Security screen opened from the drawer. The switch is the only place that turns security on or
 * off, and the lock row opens ChoiceActivity to set or change the PIN or pattern. SplashActivity
 * asks for the lock only when security is on and a lock is set. The lock row shows only while
 * security is on, because LockScreenActivity asks for the old lock only then.
 */
public class SecurityActivity extends BaseActivity {

    @BindView(R.id.swSecurity)
    Switch swSecurity;
    @BindView(R.id.llChangeLock)
    View llChangeLock;
    AppPref appPref;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPref = AppPref.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, because a correct security answer on the lock screen turns
        // security off while this screen is in the background.
        swSecurity.setChecked(appPref.isSecurityOn(false));
        showChangeLockWithSwitch();
    }

    private void showChangeLockWithSwitch() {
        llChangeLock.setVisibility(swSecurity.isChecked() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.ivBack, R.id.swSecurity, R.id.llChangeLock})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.swSecurity:
                // The switch has already toggled when the click arrives, so its state is stored.
                appPref.setIsSecurityOn(swSecurity.isChecked());
                showChangeLockWithSwitch();
                break;
            case R.id.llChangeLock:
                startActivity(new Intent(this, ChoiceActivity.class));
                break;
        }
    }

    @Override
    protected Complete getCallBack() {
        return null;
    }
}
