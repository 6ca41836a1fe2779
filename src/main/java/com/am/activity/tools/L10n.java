package com.am.activity.tools;

import com.am.ashamidlet.Settings;

import java.util.Hashtable;

/**
 * Texts in the phone's language, from /lang/LANGUAGE.txt (KEY=TEXT lines). A key missing there is
 * taken from English, and a key missing in English is shown as it is.
 */
public class L10n {
    private static Hashtable local;
    private static Hashtable english;

    private L10n() {
    }

    public static synchronized String get(String key) {
        if (english == null) {
            english = Settings.load("/lang/en.txt");
            String locale = System.getProperty("microedition.locale");
            String language = locale == null || locale.length() < 2 ? "en"
                    : locale.substring(0, 2).toLowerCase();
            local = language.equals("en") ? english : Settings.load("/lang/" + language + ".txt");
        }
        String text = (String) local.get(key);
        if (text == null) {
            text = (String) english.get(key);
        }
        return text == null ? key : text;
    }
}
