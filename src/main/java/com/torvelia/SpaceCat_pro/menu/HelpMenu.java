/*
 * Info screen that shows the help text through InfoMenu's scrolling layout.
 */
package com.torvelia.SpaceCat_pro.menu;

import com.torvelia.SpaceCat_pro.Res;

public class HelpMenu extends InfoMenu {

    public HelpMenu() {
        super(Res.TEXT_HELP);
    }
}
