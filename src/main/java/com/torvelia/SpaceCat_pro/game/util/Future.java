/*
 * One-shot result holder for passing a value between threads: put stores the value once and wakes
 * one waiting thread, and get blocks until the value is there.
 */
package com.torvelia.SpaceCat_pro.game.util;

public class Future {
	private volatile boolean finished = false;
	private volatile Object result;
	
	public synchronized void put(Object result) {
		// A second put throws IllegalStateException and leaves the first result in place.
		if (!finished) {
			this.result = result;
			finished = true;
			notify();
		} else {
			throw new IllegalStateException();	
		}
	}
	
	public synchronized Object get() {
		// Interrupts are swallowed, and the wait goes on until put runs.
		while (!finished) {
			try {
				wait();
			} catch (InterruptedException ie) {
			}
		}
		return result;
	}
	
	public synchronized Object get(long timeout) throws TimeoutException {
		long start = System.currentTimeMillis();
		while (!finished) {
			try {
				wait(timeout);
			} catch (InterruptedException ie) {
			}
			long end = System.currentTimeMillis();
			// Each wait's duration is taken off the time left; for example, 500 ms with a wakeup
			// after 200 ms leaves 300. At zero or below, TimeoutException is thrown.
			timeout -= (end - start);
			if (timeout <= 0) {
				throw new TimeoutException();
			}
			start = end;
		}
		return result;
	}

	public boolean isFinished() {
		return finished;
	}
}
