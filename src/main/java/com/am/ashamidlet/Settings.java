package com.am.ashamidlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

/**
 * The application's settings, read from /settings.txt.
 */
public class Settings {
    private static Hashtable values;

    private Settings() {
    }

    /**
     * The value of a setting, or null when it is not set.
     */
    public static synchronized String get(String key) {
        if (values == null) {
            values = load("/settings.txt");
        }
        return (String) values.get(key);
    }

    /**
     * Reads a UTF-8 resource of KEY=VALUE lines; "\n" in a value stands for a line break, and
     * blank lines and lines starting with # are skipped. A missing resource gives no values.
     */
    public static Hashtable load(String path) {
        Hashtable result = new Hashtable();
        InputStream in = Settings.class.getResourceAsStream(path);
        if (in == null) {
            return result;
        }
        StringBuffer text = new StringBuffer();
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            for (int c = reader.read(); c != -1; c = reader.read()) {
                text.append((char) c);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String all = text.toString();
        int start = 0;
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end < 0) {
                end = all.length();
            }
            String line = all.substring(start, end).trim();
            start = end + 1;
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq <= 0) {
                continue;
            }
            StringBuffer value = new StringBuffer(line.substring(eq + 1));
            for (int i = value.toString().indexOf("\\n"); i >= 0; i = value.toString().indexOf("\\n", i)) {
                value.delete(i, i + 2).insert(i, '\n');
            }
            result.put(line.substring(0, eq), value.toString());
        }
        return result;
    }
}
