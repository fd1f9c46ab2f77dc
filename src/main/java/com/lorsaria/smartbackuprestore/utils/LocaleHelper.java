package com.lorsaria.smartbackuprestore.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;

import java.util.Locale;

/**
 * Reads the app language from AppPref and applies a language code to a context's resources. It
 * does not store the code itself: callers save it with AppPref.setLangCode.
 */
public class LocaleHelper {

    private static LocaleHelper localeHelper;

    private LocaleHelper() {
    }

    public static synchronized LocaleHelper getInstance(Context context) {
        if (localeHelper == null) {
            localeHelper = new LocaleHelper();
        }
        return localeHelper;
    }

    /**
     * The stored language code, or the device language while none is stored.
     */
    public String getLanguage(Context context) {
        return AppPref.getInstance(context).getLangCode(Locale.getDefault().getLanguage());
    }

    /**
     * Makes the language the default locale and updates the context's resources, so strings
     * loaded from it afterwards come in that language.
     */
    public void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
