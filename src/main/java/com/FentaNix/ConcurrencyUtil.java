/*
 * Holds process-wide static state: a lock for the compass angles and an atomic counter of running
 * animations.
 */
package com.FentaNix;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Counts the compass animations that are running, read by QiblaCompass's timer thread and changed
 * on the UI thread. directionChangedLock guards the angles QiblaCompassManager hands over.
 */
public class ConcurrencyUtil {

	public static final ReentrantReadWriteLock directionChangedLock = new ReentrantReadWriteLock();

	/**
	 * Atomic, so changes made on the UI thread are seen by the timer thread without a lock.
	 */
	private static final AtomicInteger numAnimationsOnRun = new AtomicInteger();

	public static boolean isAnyAnimationOnRun() {
		return numAnimationsOnRun.get() > 0;
	}

	public static void incrementAnimation() {
		numAnimationsOnRun.incrementAndGet();
	}

	public static void decrementAnimation() {
		numAnimationsOnRun.decrementAndGet();
	}

	public static int getNumAimationsOnRun() {
		return numAnimationsOnRun.get();
	}

	public static void setToZero() {
		// Resets the count regardless of how many animations are still running.
		numAnimationsOnRun.set(0);
	}
}
