/*
 * Maps the language code held by LocaleHelper to its display name from string resources.
 */
package com.bradevik.android.helpers;

import android.content.Context;

import com.bradevik.android.R;

public class LanguageUtils {

    /**
     * Compares the code with fourteen two-letter codes in order, and any other value falls through
     * to the English name. For example, "pt" gives settings_language_portugese, while "en" or
     * "fr-CA" gives settings_language_english, because matching uses exact equals. getLanguage
     * must not return null, since equals is called on its result.
     */
    public static String getLanguageName(Context context) {
        String acl = LocaleHelper.getLanguage(context);

        return acl.equals("de") ? context.getString(R.string.settings_language_deutsch):
                acl.equals("fr") ? context.getString(R.string.settings_language_francais):
                        acl.equals("es") ? context.getString(R.string.settings_language_espanol):
                                acl.equals("it") ? context.getString(R.string.settings_language_italiano):
                                        acl.equals("da") ? context.getString(R.string.settings_language_dansk):
                                                acl.equals("nl") ? context.getString(R.string.settings_language_dutch):
                                                        acl.equals("pt") ? context.getString(R.string.settings_language_portugese):
                                                                acl.equals("ru") ? context.getString(R.string.settings_language_russian):
                                                                        acl.equals("sv") ? context.getString(R.string.settings_language_swedish):
                                                                                acl.equals("no") ? context.getString(R.string.settings_language_norwegian):
                                                                                        acl.equals("pl") ? context.getString(R.string.settings_language_polish):
                                                                                                acl.equals("zh") ? context.getString(R.string.settings_language_chinese):
                                                                                                        acl.equals("ko") ? context.getString(R.string.settings_language_korean):
                                                                                                                acl.equals("ja") ? context.getString(R.string.settings_language_japan) : context.getString(R.string.settings_language_english);
    }

}
