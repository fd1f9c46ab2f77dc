/*
 * Sets up process-wide state when the app starts. onCreate stores the instance in a static field,
 * applies a locale through LocaleHelper, saves the matching language code in AppPref and records
 * window dimensions through StaticUtils. Other code reaches the instance through getInstance,
 * which also gives access to a connectivity check and a time-based notification id.
 */
package com.lorsaria.smartbackuprestore.application;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.utils.LocaleHelper;
import com.lorsaria.smartbackuprestore.utils.StaticUtils;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the application object
     * has been created.
     */
    public static BaseApplication baseApplication;
    public static boolean isAppWentToBg = true;


    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        MultiDex.install(this);
        AppPref appPref = AppPref.getInstance(getApplicationContext());
        LocaleHelper localeHelper = LocaleHelper.getInstance(getApplicationContext());
        boolean isLangSet = false;

        // Only the five listed codes are stored as they are. Any other value leaves isLangSet
        // false and falls through to the block below.
        switch (localeHelper.getLanguage(getApplicationContext())) {
            case "en":
                isLangSet = true;
                localeHelper.setLocale(getApplicationContext(), localeHelper.getLanguage(getApplicationContext()));
                appPref.setLangCode("en");
                break;
            case "es":
                isLangSet = true;
                localeHelper.setLocale(getApplicationContext(), localeHelper.getLanguage(getApplicationContext()));
                appPref.setLangCode("es");
                break;
            case "ru":
                isLangSet = true;
                localeHelper.setLocale(getApplicationContext(), localeHelper.getLanguage(getApplicationContext()));
                appPref.setLangCode("ru");
                break;
            case "pt":
                isLangSet = true;
                localeHelper.setLocale(getApplicationContext(), localeHelper.getLanguage(getApplicationContext()));
                appPref.setLangCode("pt");

                break;
            case "ja":
                isLangSet = true;
                localeHelper.setLocale(getApplicationContext(), localeHelper.getLanguage(getApplicationContext()));
                appPref.setLangCode("ja");
                break;
        }

        // For a code not in the list, the locale is still set from getLanguage, but the stored
        // preference becomes "en".
        if (!isLangSet) {
            localeHelper.setLocale(getApplicationContext(), localeHelper.getLanguage(getApplicationContext()));
            appPref.setLangCode("en");
        }


        StaticUtils.setWindowDimensions(this);


    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) return false;

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = false;
        // watch out for null values from getActiveNetworkInfo()
        if (activeNetwork != null) {
            isConnected = activeNetwork.isConnectedOrConnecting();
        }
        // This is also true while a connection is still being set up, not only once it is
        // connected.
        return isConnected;
    }

    public int getUniqueNotificationId() {
        int notificationId;
        try {
            long millis = new Date().getTime();
            // Uses whole seconds since the epoch, reduced modulo Integer.MAX_VALUE so it fits an
            // int. For example, millis 5,000,250 gives 5000. Two calls within the same second
            // return the same id.
            notificationId = (int) ((millis / 1000) % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback range is 10 to 9008, because nextInt(8999) yields 0 to 8998.
            notificationId = new Random().nextInt(8999) + 10;
        }
        return notificationId;
    }


    public static BaseApplication getInstance() {
        return baseApplication;
    }


}
