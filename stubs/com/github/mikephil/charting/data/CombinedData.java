/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.data;

/**
 * Holds one LineData and one BarData for a combined chart; each setData replaces the previous one
 * of its kind.
 */
public class CombinedData {

	private LineData mLineData;
	private BarData mBarData;

	public void setData(LineData data) {
		mLineData = data;
	}

	public void setData(BarData data) {
		mBarData = data;
	}

	public LineData getLineData() {
		return mLineData;
	}

	public BarData getBarData() {
		return mBarData;
	}
}
