package com.soltador.brandee.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;

import java.util.Locale;

/**
 * Applies the app's language (PREF_LANGUAGE) to a context's resources.
 */
public class LocaleHelper {

    /**
     * Applies the saved language to a context before an activity uses it. Until one is saved,
     * the context keeps the device's language.
     */
    public static Context onAttach(Context context) {
        String language = Constant.getPerferencesInstance(context).getValue(PreferencesManager.PREF_LANGUAGE, Locale.getDefault().getLanguage());
        return setLocale(context, language);
    }

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
