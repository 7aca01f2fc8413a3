/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.components;

/**
 * Chart description; only its enabled flag is kept.
 */
public class Description {

	protected boolean mEnabled = true;

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}
}
