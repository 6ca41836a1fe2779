/*
 * Stand-in for the purchase blocker library's listener (billing service, not served): what the
 * blocker tells the application.
 */
package com.am.blockapplib.main;

public interface BlockerListener {
    public void onAppUnlock();

    public void onBlockerShow();

    public void onBlockerHide();
}
