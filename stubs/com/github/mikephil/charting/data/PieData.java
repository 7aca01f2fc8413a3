/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * Data for a pie chart: one data set and the formatter for its values.
 */
public class PieData {

	private PieDataSet mDataSet;
	private IValueFormatter mValueFormatter;

	public PieData(PieDataSet dataSet) {
		mDataSet = dataSet;
	}

	public PieDataSet getDataSet() {
		return mDataSet;
	}

	public void setValueFormatter(IValueFormatter f) {
		mValueFormatter = f;
	}
}
