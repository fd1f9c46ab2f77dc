/*
 * Shows the calls kept in the app's own table in a list. init sets up the recycler view, its
 * adapter and an empty view with the no-call-logs message. A background task then reads the table
 * and passes the result to the adapter on the main thread. The banner container fills on resume
 * once ad consent is stored, or when BaseActivity's consent step calls onComplete through
 * getCallBack.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.adapter.CallLogAdapter;
import com.lorsaria.smartbackuprestore.datalayers.model.Calls;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.datalayers.storage.tables.TableCalls;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;

import java.util.ArrayList;

/**
 * Lists every call the app has kept in its own database (TableCalls): the first-run copy of the
 * device's call log and each call CallReceiver stored since, newest first.
 */
public class AllCallLogActivity extends BaseActivity implements CallLogAdapter.Clickable, Complete {

    @BindView(R.id.rvAllCall)
    CustomRecyclerView rvAllCall;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    CallLogAdapter callLogAdapter;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_all_call_log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which sets the layout and binds the fields; called earlier,
        // rvAllCall would still be null.
        init();
    }

    private void init() {
        rvAllCall.setHasFixedSize(true);
        rvAllCall.setLayoutManager(new LinearLayoutManager(this));
        rvAllCall.setItemAnimator(new DefaultItemAnimator());
        callLogAdapter = new CallLogAdapter(this, this);
        rvAllCall.setAdapter(callLogAdapter);
        rvAllCall.setEmptyView(llEmptyViewMain);
        rvAllCall.setEmptyData(getString(R.string.empty_call_logs_msg), false);
        // Started last, so the adapter is attached before onPostExecute hands it the list.
        new GetStoredCallLogs().execute();
    }

    @Override
    public void click(int pos) {

    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }

    /**
     * Reads the stored calls off the main thread and hands them to the adapter.
     */
    private class GetStoredCallLogs extends AsyncTask<Void, Void, ArrayList<Calls>> {

        @Override
        protected ArrayList<Calls> doInBackground(Void... voids) {
            // Runs on the background thread; a new table helper is made for each load.
            return new TableCalls(AllCallLogActivity.this).getCallLog();
        }

        @Override
        protected void onPostExecute(ArrayList<Calls> callList) {
            // A result that arrives after the screen has started finishing is dropped.
            if (!isFinishing()) {
                callLogAdapter.updateList(callList);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is shown here only once the consent flag is stored; onComplete shows it too.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayBanner(rlAds, this);
        }
    }

    @Override
    public void onComplete() {
        AdUtils.displayBanner(rlAds, this);
    }

    /**
     * Returning this makes BaseActivity run its consent step for this screen and call onComplete
     * once consent is settled.
     */
    @Override
    protected Complete getCallBack() {
        return this;
    }
}
