/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar data sets plus the bar width, in x units.
 */
public class BarData {

	private final List<BarDataSet> mDataSets = new ArrayList<BarDataSet>();
	private float mBarWidth = 0.85f;

	public void setBarWidth(float width) {
		mBarWidth = width;
	}

	public float getBarWidth() {
		return mBarWidth;
	}

	public void addDataSet(BarDataSet set) {
		if (set != null) {
			mDataSets.add(set);
		}
	}

	public BarDataSet getDataSetByIndex(int index) {
		return mDataSets.get(index);
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}
}
