/*
 * On Android N and later, returns a context whose resources use the language saved in
 * ConfigPreferences. Older versions get the context back unchanged.
 */
package com.weltatra.yizhiliao.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleContextWrapper {


    @TargetApi(Build.VERSION_CODES.N)
    private Context createLocaleContext(Context context) {
        Resources res = context.getResources();
        Locale savedLocale = getSavedLocale();

        Configuration configuration = res.getConfiguration();
        configuration.setLocale(savedLocale);
        configuration.setLocales(new LocaleList(savedLocale));
        return context.createConfigurationContext(configuration);
    }
    public Context wrap(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context);
        }
        return context;
    }


    /**
     * A missing "language" setting reads as 0 and picks the device default. A position past the
     * end of the table also falls back to it, so 2 gives arabicLocale and 3 gives the default.
     */
    private Locale getSavedLocale() {
        ConfigPreferences config = ConfigPreferences.getInstance();
        int pos = config.getIntOrZero("language");

        return LocaleConfig.supportedLocales.length <= pos
                ? Locale.getDefault() : LocaleConfig.supportedLocales[pos];
    }

}
