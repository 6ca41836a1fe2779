/*
 * Holds UI text, colours and fonts. Localised help and result strings and the fonts are set when
 * the class loads. APP_NAME and TEXT_ABOUT stay null until init is called with the MIDlet, which
 * reads them from application properties.
 */
package com.torvelia.SpaceCat_pro;

import com.am.activity.tools.L10n;
import com.am.ashamidlet.Settings;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class Res {
    private Res() {
    }
    public static String APP_NAME;
    public static String TEXT_ABOUT;
    public static final String TEXT_HELP = L10n.get("Help");
    public static final String TEXT_WIN = L10n.get("Win");
    public static final String TEXT_LOSS = L10n.get("Loss");
    public static final String TEXT_DRAW = L10n.get("Draw");

    public static final int COLOR_TEXT_INFO = 0xffffff;
    public static final int COLOR_TEXT_WIN = 0xffffff;

    public static final Font FONT_INFO = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font FONT_GAMEOVER = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    public static void init(MIDlet midlet) {
        APP_NAME = midlet.getAppProperty("MIDlet-Name");
        // Builds a three-line about text: name and version, then the developer from the vendor
        // property, then the feedback contact from the EMAIL setting.
        TEXT_ABOUT = APP_NAME + " v" + midlet.getAppProperty("MIDlet-Version")
                    + "\n" + L10n.get("Developer") + ": " + midlet.getAppProperty("MIDlet-Vendor")
                    + "\n" + L10n.get("Feedback and bugreports") + ": " + Settings.get("EMAIL");
    }
}
