/*
 * Checked exception thrown by Future.get(long) when no result arrives in time.
 */
package com.torvelia.SpaceCat_pro.game.util;

class TimeoutException extends Exception {
	public TimeoutException() {
	}

	public TimeoutException(String s) {
		super(s);
	}
}
