/*
 * Info screen that shows the about text through InfoMenu's scrolling layout.
 */
package com.torvelia.SpaceCat_pro.menu;

import com.torvelia.SpaceCat_pro.Res;

public class AboutMenu extends InfoMenu {

    public AboutMenu() {
        super(Res.TEXT_ABOUT);
    }
}
