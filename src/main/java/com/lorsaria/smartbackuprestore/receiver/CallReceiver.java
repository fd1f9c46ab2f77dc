/*
 * Handles phone-state broadcasts and records the newest call-log entry once the phone is idle.
 * After a two-second wait, and only with READ_CALL_LOG granted, it queries the call log newest
 * first. The top row becomes a Calls record with a localized direction label and a formatted
 * duration, which is stored through TableCalls. AppPref and TableCalls are set in fields on every
 * broadcast, and the timer's onFinish reads tableCalls from this instance. States other than idle
 * do nothing.
 */
package com.lorsaria.smartbackuprestore.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.CountDownTimer;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.Calls;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.datalayers.storage.tables.TableCalls;
import com.lorsaria.smartbackuprestore.utils.logger.CustomLog;

public class CallReceiver extends BroadcastReceiver {

    AppPref appPref;
    TableCalls tableCalls;

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            appPref = AppPref.getInstance(context);
            tableCalls = new TableCalls(context);
            CustomLog.error("RECEIVER", "Receiver incoming call");
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // With no state extra, state is null and this call throws NullPointerException, which
            // the outer catch logs; then nothing else happens.
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

                // The call log is read once, two seconds after the phone goes idle. onTick does
                // nothing, and this timer work is outside the outer try. goAsync keeps the
                // broadcast, and so the process, alive until onFinish is done.
                final PendingResult pendingResult = goAsync();
                CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    // callback when finished
                    public void onFinish() {
                        Cursor managedCursor;
                        int idColumn;
                        int number;
                        int name;
                        int type;
                        int date;
                        int duration;
                        int photoColumn = -1;

                        // Every exit path calls finish on the pending result, which closes the
                        // broadcast goAsync kept open.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                            pendingResult.finish();
                            return;
                        }
                        // A null projection returns all columns, and DATE DESC puts the newest
                        // call first, so the single moveToNext below reads the latest entry.
                        managedCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
                        if (managedCursor == null) {
                            pendingResult.finish();
                            return;
                        }

                        idColumn = managedCursor.getColumnIndex(CallLog.Calls._ID);
                        number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
                        name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                        type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
                        date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
                        // Below API 23 the photo is not read and is stored as "null".
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            photoColumn = managedCursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI);
                        }
                        duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
                        // With an empty log nothing is inserted, but the cursor is still closed
                        // and the broadcast finished below.
                        if (managedCursor.moveToNext()) {
                            String phNumber = managedCursor.getString(number);
                            String callType = managedCursor.getString(type);
                            String callDate = managedCursor.getString(date);
                            String cachedName = managedCursor.getString(name);
                            String callId = managedCursor.getString(idColumn);
                            String photoUri = photoColumn < 0 ? null : managedCursor.getString(photoColumn);
                            // The call log stores duration in seconds; it is read as text and
                            // parsed, and then split into hours, minutes and seconds below.
                            int secondsLeft = Integer.parseInt(managedCursor.getString(duration));
                            String callTypeLabel = "";
                            int dircode = Integer.parseInt(callType);
                            // Types other than incoming, outgoing and missed leave the label as
                            // an empty string.
                            switch (dircode) {
                                case CallLog.Calls.INCOMING_TYPE:
                                    callTypeLabel = context.getString(R.string.ReceivedCall);
                                    break;
                                case CallLog.Calls.OUTGOING_TYPE:
                                    callTypeLabel = context.getString(R.string.dialledCall);
                                    break;
                                case CallLog.Calls.MISSED_TYPE:
                                    callTypeLabel = context.getString(R.string.missedCall);
                                    break;
                            }
                            // Example: 3,725 seconds gives hr 1 and leaves 125, then min 2 and
                            // leaves 5, producing "1hrs.02mins.05secs.". Hours are not
                            // zero-padded.
                            int hr = secondsLeft / 3600;
                            String hrs = "";
                            if (hr > 0) {
                                secondsLeft = secondsLeft % 3600;
                                hrs = String.valueOf(hr) + "hrs.";
                            }
                            int min = secondsLeft / 60;
                            String mins = "";
                            // Parts equal to zero are left out: 60 seconds gives "01mins.", and a
                            // 0-second call gives an empty duration.
                            if (min > 0) {
                                secondsLeft = secondsLeft % 60;

                                if (min < 10) {
                                    mins = "0" + String.valueOf(min) + "mins.";
                                } else {
                                    mins = String.valueOf(min) + "mins.";

                                }
                            }
                            String secs = "";
                            int sec = secondsLeft;
                            if (sec > 0) {
                                if (sec < 10) {
                                    secs = "0" + String.valueOf(sec) + "secs.";
                                } else {
                                    secs = String.valueOf(sec) + "secs.";
                                }
                            }
                            String callDuration = "";
                            if (!hrs.equals("")) {
                                callDuration += hrs;
                            }
                            if (!mins.equals("")) {
                                callDuration += mins;
                            }
                            callDuration += secs;

                            // The "" + concatenation turns a null cached name or photo URI into
                            // the text "null" instead of passing null.
                            tableCalls.insertCallLog(new Calls(callId, "" + photoUri, "" + cachedName, phNumber, callTypeLabel, "" + callDate, callDuration, false));
                        }

                        // Close errors are caught so that finish below is still reached.
                        try {
                            managedCursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pendingResult.finish();
                    }
                }.start();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
