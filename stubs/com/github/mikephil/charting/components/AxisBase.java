/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Settings shared by the x and y axes.
 */
public abstract class AxisBase {

	protected boolean mEnabled = true;
	protected boolean mDrawGridLines = true;
	protected IAxisValueFormatter mValueFormatter;

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public void setValueFormatter(IAxisValueFormatter f) {
		mValueFormatter = f;
	}

	/**
	 * Returns the formatter last set, or null if none was set.
	 */
	public IAxisValueFormatter getValueFormatter() {
		return mValueFormatter;
	}
}
