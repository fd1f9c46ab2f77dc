/*
 * Shows the contents of an SMS backup CSV file in one of two modes: grouped by address, with one
 * row per conversation, or as every message for one address. The launch intent supplies the file
 * path, the detail flag and the address, and the list is prepared before the file is read. The
 * file is then parsed on an AsyncTask and the result is handed to the adapter on the main thread.
 * Tapping a conversation in the grouped view relaunches this same activity in detail mode, with
 * the same file and that row's address. The banner ad is shown on resume when the consent
 * preference is set, and also when the Complete callback fires.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import au.com.bytecode.opencsv.CSVReader;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.adapter.SmsThreadListAdapter;
import com.lorsaria.smartbackuprestore.datalayers.model.SmsThreadModel;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.logger.CustomLog;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;
import com.lorsaria.smartbackuprestore.utils.view.RecyclerViewMargin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ViewSmsBackupActivity extends BaseActivity implements Complete {

    private static final String TAG = ViewSmsBackupActivity.class.getName();
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.rvViewSmsBackup)
    CustomRecyclerView rvViewSmsBackup;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    SmsThreadListAdapter smsThreadListAdapter;
    ArrayList<SmsThreadModel> lstSmsModel = new ArrayList<>();
    /**
     * Path of the CSV backup; it is also forwarded to the detail screen opened from a row tap.
     */
    String backupFilePath = "";
    /**
     * Set once in init, and it controls three things: the toolbar title, how
     * readBackupFileAndMakeThreadList filters rows, and whether a row tap opens another screen.
     */
    private boolean isSmsDetailScreen = false;
    private String smsAddress = "";
    private final String EXTRA_SMS_DETAIL = "sms_detail";
    private final String EXTRA_SMS_ADDRESS = "sms_address";

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_view_sms_backup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Order matters: the adapter and empty view are set up before the background read starts, so
     * onPostExecute has an adapter to fill.
     */
    private void init() {

        backupFilePath = getFilePathFromIntent();

        // Without a path nothing else is set up: no adapter is created and no read runs.
        if (TextUtils.isEmpty(backupFilePath)) {
            return;
        }


        isSmsDetailScreen = getSmsDetailFlagFromIntent();


        initEmptyRecyclerView();

        if (isSmsDetailScreen) {
            smsAddress = getSmsDetailAddress();
            // A detail launch without an address returns here after the list was prepared, so no
            // file is read and the list stays empty.
            if (TextUtils.isEmpty(smsAddress)) {
                return;
            }
            tvToolbarTitle.setText(smsAddress);
        } else {

            // In grouped mode the title is only the file name, e.g. a path ending in
            // "backup/sms.csv" shows "sms.csv".
            String backupFileName = new File(backupFilePath).getName();
            tvToolbarTitle.setText(backupFileName);
        }


        new GetSmsBackupThreadWiseList().execute(backupFilePath);
    }

    private String getFilePathFromIntent() {
        // Returns null when the extra is missing, which init treats the same as an empty path.
        return getIntent().hasExtra("image_path") ? getIntent().getStringExtra("image_path") : null;
    }

    private boolean getSmsDetailFlagFromIntent() {
        return getIntent().hasExtra(EXTRA_SMS_DETAIL) ? getIntent().getBooleanExtra(EXTRA_SMS_DETAIL, false) : false;
    }

    private String getSmsDetailAddress() {
        // The address extra is read only if the detail flag extra is present; otherwise null is
        // returned.
        return getIntent().hasExtra(EXTRA_SMS_DETAIL) ? getIntent().getStringExtra(EXTRA_SMS_ADDRESS) : null;
    }

    private void initEmptyRecyclerView() {
        // The margin decoration spaces the items by the smallPadding dimension, cut to whole
        // pixels by the int cast.
        RecyclerViewMargin recyclerViewMargin = new RecyclerViewMargin(
                (int) getResources().getDimension(R.dimen.smallPadding), 1);
        rvViewSmsBackup.addItemDecoration(recyclerViewMargin);
        rvViewSmsBackup.setHasFixedSize(true);
        // The adapter is subclassed inline so that its item click can open a detail screen; in
        // detail mode taps do nothing.
        smsThreadListAdapter = new SmsThreadListAdapter(this) {
            @Override
            public void onClickOfItemView(SmsThreadModel smsThreadModel, int position) {
                if (!isSmsDetailScreen) {
                    Intent intent = new Intent(ViewSmsBackupActivity.this, ViewSmsBackupActivity.class);
                    intent.putExtra("image_path", backupFilePath);
                    intent.putExtra(EXTRA_SMS_DETAIL, true);
                    intent.putExtra(EXTRA_SMS_ADDRESS, smsThreadModel.getAddress());
                    startActivity(intent);
                }
            }
        };
        rvViewSmsBackup.setAdapter(smsThreadListAdapter);
        rvViewSmsBackup.setEmptyView(llEmptyViewMain);
        rvViewSmsBackup.setEmptyData(getString(R.string.empty_sms_in_sms_backup_list), false);
    }


    private class GetSmsBackupThreadWiseList extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            // Every failure path shows the same error toast and returns false, so onPostExecute
            // leaves the list as it was.
            if (strings == null || strings.length <= 0) {
                runOnUiThread(() -> showToastForShortTime(getString(R.string.read_backup_file_error), true));
                return false;
            }

            // Only an existing file whose path ends in ".csv" is read. Anything else returns
            // false, and no list is shown. A toast must be shown from the main thread.
            if (TextUtils.isEmpty(strings[0]) || !strings[0].endsWith(".csv")) {
                runOnUiThread(() -> showToastForShortTime(getString(R.string.read_backup_file_error), true));
                return false;
            }

            File backupFile = new File(strings[0]);
            if (!backupFile.exists()) {
                runOnUiThread(() -> showToastForShortTime(getString(R.string.read_backup_file_error), true));
                return false;
            }

            // The list field is replaced on the background thread and read back in onPostExecute,
            // which runs after doInBackground has returned.
            lstSmsModel = readBackupFileAndMakeThreadList(backupFile.getAbsolutePath());
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Only a successful read reaches the adapter, and only while the bound list view is
            // still set.
            if (aBoolean && rvViewSmsBackup != null) {
                displayDataInRecyclerview(lstSmsModel);
            }
        }
    }

    private void displayDataInRecyclerview(ArrayList<SmsThreadModel> lstSmsModel) {
        // Skipped when init returned before the adapter was created.
        if (lstSmsModel != null && smsThreadListAdapter != null) {
            smsThreadListAdapter.updateList(lstSmsModel);
        }
    }

    /**
     * Column layout: index 2 is the address, 4 is the date as a long and 5 is the body. Rows with
     * fewer than 6 fields, so without a body, and rows whose date is not a number, such as a
     * header row, are skipped.
     */
    private ArrayList<SmsThreadModel> readBackupFileAndMakeThreadList(String backupFileAbsolutePath) {
        ArrayList<SmsThreadModel> arrTemp = new ArrayList<>();

        // If the file cannot be opened, the stack trace is printed and an empty list is returned.
        CSVReader reader = null;
        try {
            reader = new CSVReader(new FileReader(backupFileAbsolutePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (reader != null) {
            String[] newRow = null;
            try {
                while ((newRow = reader.readNext()) != null) {
                    if (newRow.length < 6)
                        continue;
                    long date;
                    try {
                        date = Long.parseLong(newRow[4]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        continue;
                    }


                    // Backup fields store escaped separators; restore them before use
                    String address = newRow[2].replace("&&&", ",");

                    // Starts true, so a row is added unless one of the rules below rejects it.
                    boolean isPersonAvailable = true;
                    // In detail mode a row is kept only when its address matches the selected one,
                    // ignoring case, and every matching row becomes its own entry.
                    if (isSmsDetailScreen) {
                        if (address.equalsIgnoreCase(smsAddress)) {
                            isPersonAvailable = true;
                        } else
                            isPersonAvailable = false;
                    } else {
                        // In grouped mode a linear scan over the entries found so far merges rows
                        // by address, ignoring case, and the entry keeps the newest date and that
                        // row's body. For example, rows A@100 "hi" then A@200 "bye" give one entry
                        // with date 200 and body "bye", and a later A@150 leaves that entry
                        // unchanged.
                        for (SmsThreadModel threadModel : arrTemp) {
                            if (threadModel.getAddress().equalsIgnoreCase(address)) {
                                isPersonAvailable = false;
                                if (threadModel.getDate() < date) {
                                    threadModel.setDate(date);
                                    // The body markers are undone in this order: &&& to comma, @@@
                                    // to semicolon, $$$ to newline, and each ~ to a double quote.
                                    threadModel.setBody(newRow[5]
                                            .replace("&&&", ",")
                                            .replace("@@@", ";")
                                            .replace("$$$", "\n")
                                            .replace('~', '"'));
                                }
                                break;
                            }
                        }
                    }

                    // Reached for the first row of an address in grouped mode, or for each
                    // matching row in detail mode.
                    if (isPersonAvailable) {
                        SmsThreadModel threadModel = new SmsThreadModel();
                        threadModel.setAddress(newRow[2].replace("&&&", ","));
                        threadModel.setDate(date);
                        CustomLog.error(TAG, "row");

                        if (newRow.length > 5) {
                            threadModel.setBody(newRow[5]
                                    .replace("&&&", ",")
                                    .replace("@@@", ";")
                                    .replace("$$$", "\n")
                                    .replace('~', '"'));
                            arrTemp.add(threadModel);
                        }
                    }

                }
            } catch (IOException e) {
                CustomLog.error(TAG, "" + e);
                e.printStackTrace();
            } finally {
                // The reader is closed whether the loop ends normally or by an IOException, and
                // rows read before an error are still returned.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        return arrTemp;
    }

    /**
     * The toolbar back icon acts like the system back key.
     */
    @OnClick(R.id.ivBack)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume the banner is shown only if ad consent was stored as true.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false))
            AdUtils.displayBanner(rlAds, this);
    }

    /**
     * Shows the banner without checking the consent preference.
     */
    @Override
    public void onComplete() {
        AdUtils.displayBanner(rlAds, this);
    }

    @Override
    protected Complete getCallBack() {
        return this;
    }
}
