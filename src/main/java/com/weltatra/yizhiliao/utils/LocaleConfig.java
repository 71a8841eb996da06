/*
 * Lists the locales the app can switch to, indexed by the saved language position that
 * LocaleContextWrapper reads.
 */
package com.weltatra.yizhiliao.utils;

import java.util.Locale;

public class LocaleConfig {


    public static String defaultMapType =  "simple_map";

    public final static Locale indonesianLocale = new Locale("ID", "id", "");

    public final static Locale arabicLocale = new Locale("AR", "ar", "");

    static {
        // Vietnamese is created here but is not one of the supported locales
        new Locale("VI", "vi", "");
    }

    /**
     * Entry 0 is the device default, captured when the class loads. Locale normalizes letter case,
     * so entry 1 is id_ID.
     */
    public final static Locale supportedLocales[] = new Locale[] {
            Locale.getDefault(),
            indonesianLocale,
            arabicLocale
    };
    public final static String supportedLanguageTags[] = new String[] {
            "en-us",
            "id-id",
            "ar-sa",
            "en-us"
    };

}
