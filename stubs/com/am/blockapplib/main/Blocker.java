/*
 * Stand-in for the purchase blocker (billing service, not served). It sells nothing: the
 * application is never purchased, and it only keeps the listener it is given.
 */
package com.am.blockapplib.main;

public class Blocker {
    private BlockerListener listener;

    public void setBlockerListener(BlockerListener listener) {
        this.listener = listener;
    }

    public boolean isPurchased() {
        return false;
    }
}
