/*
 * Shows the rows of one call-log CSV backup in a list. init takes the file path from the "path"
 * intent extra, titles the toolbar with the file name and attaches an empty CallLogAdapter, then
 * starts GetCallLogs. That task shows a non-cancelable progress dialog and parses the CSV into
 * Calls objects off the main thread through getCallDetails. Back on the main thread, it passes a
 * non-empty result to the adapter and closes the dialog. A banner ad is requested on resume when
 * the stored consent flag is set, and also from onComplete.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import au.com.bytecode.opencsv.CSVReader;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.adapter.CallLogAdapter;
import com.lorsaria.smartbackuprestore.datalayers.model.Calls;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ViewCallLogActivity extends BaseActivity implements CallLogAdapter.Clickable, Complete {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    AppBarLayout toolbar;
    @BindView(R.id.rvAllCall)
    CustomRecyclerView rvAllCall;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    CallLogAdapter callLogAdapter;
    /**
     * Shared by init and getCallDetails. The worker thread fills it, and the same list object is
     * then handed to the adapter.
     */
    ArrayList<Calls> lstCallLog = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_call_log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    String path = "";

    private void init() {
        // The "path" extra is required: without it path becomes null, and new File(null) throws
        // NullPointerException before anything is shown.
        path = getIntent().getStringExtra("path");
        File file = new File(path);
        tvToolbarTitle.setText(file.getName());
        lstCallLog.clear();
        // The adapter must exist before the task starts, because onPostExecute hands the parsed
        // rows to it.
        initEmptyRecyclerView();
        // Parsing runs on the task's worker thread, so reading a large file does not block the
        // main thread.
        new GetCallLogs().execute();
    }

    private void initEmptyRecyclerView() {
        rvAllCall.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAllCall.setLayoutManager(linearLayoutManager);
        rvAllCall.setItemAnimator(new DefaultItemAnimator());
        callLogAdapter = new CallLogAdapter(this, this);
        rvAllCall.setAdapter(callLogAdapter);
        rvAllCall.setEmptyView(llEmptyViewMain);
        rvAllCall.setEmptyData(getString(R.string.empty_call_logs_msg), false);
    }

    /**
     * Reads every CSV row into lstCallLog. The list is cleared first, so a repeat call never
     * appends rows twice. A row with fewer than seven columns, such as a blank line, is skipped,
     * since index 6 is the last one read.
     */
    private ArrayList<Calls> getCallDetails() throws SecurityException,
            IOException {

        lstCallLog.clear();

        CSVReader reader;

        // A missing or unreadable file throws IOException here. doInBackground catches it and
        // returns null, so the adapter keeps the empty state set up in init.
        reader = new CSVReader(new FileReader(path));

        String[] values;
        while ((values = reader.readNext()) != null) {
            if (values.length < 7) {
                continue;
            }
            // The arguments are not in column order: column 4 is passed second, columns 1 to 3
            // follow, then columns 5 and 6. The last argument is always false.
            Calls callDetail = new Calls(values[0], values[4], values[1], values[2], values[3], values[5], values[6], false);
            lstCallLog.add(callDetail);

        }
        reader.close();
        // Returns the lstCallLog field itself, not a copy.
        return lstCallLog;
    }

    /**
     * Row clicks reported by CallLogAdapter have no effect on this screen.
     */
    @Override
    public void click(int pos) {

    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class GetCallLogs extends AsyncTask<Void, Void, ArrayList<Calls>> {

        /**
         * Built when the task object is created in init, on the main thread.
         */
        ProgressDialog pd = new ProgressDialog(ViewCallLogActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading..");
            pd.show();
            // Not cancelable, so the back key cannot close it; onPostExecute dismisses it.
            pd.setCancelable(false);
        }

        @Override
        protected ArrayList<Calls> doInBackground(Void... params) {

            //get calls
            ArrayList<Calls> callList = null;
            try {
                callList = getCallDetails();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null here means opening or reading the file threw.
            return callList;
        }

        @Override
        protected void onPostExecute(ArrayList<Calls> callList) {
            super.onPostExecute(callList);
            // A null or empty result leaves the adapter untouched, but the dialog is still
            // dismissed below.
            if (callList != null && callList.size() > 0) {
                if (rvAllCall != null && callLogAdapter != null) {
                    callLogAdapter.updateList(callList);
                }
            }
            pd.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The consent flag defaults to false, so no banner is requested until it has been stored
        // as true.
        if (AppPref.getInstance(ViewCallLogActivity.this).getValue("ADS_CONSENT_SET_KEY",
                false)) {
            AdUtils.displayBanner(rlAds, this);
        }
    }

    /**
     * Supplies this activity as the Complete callback that the base class declares, which leads to
     * onComplete below.
     */
    @Override
    protected Complete getCallBack() {
        return ViewCallLogActivity.this;
    }

    @Override
    public void onComplete() {
        // Unlike onResume, this does not check the consent flag.
        AdUtils.displayBanner(rlAds, this);
    }

}
