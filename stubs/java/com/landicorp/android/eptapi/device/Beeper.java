package com.landicorp.android.eptapi.device;

/**
 * Stand-in for the terminal's beeper in Landi's EPT device API (not served). It has no speaker:
 * it records the beep it was asked for, which tests read from the static fields.
 */
public final class Beeper {

	/** Interval of the last startBeep, -1 before any. */
	public static volatile int lastBeepInterval = -1;
	/** Number of startBeep calls. */
	public static volatile int beepCount;
	/** True between startBeep and stopBeep. */
	public static volatile boolean beeping;

	private Beeper() {
	}

	public static void startBeep(int interval) {
		lastBeepInterval = interval;
		beepCount++;
		beeping = true;
	}

	public static void stopBeep() {
		beeping = false;
	}
}
