/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Line data sets, one line each.
 */
public class LineData {

	private final List<LineDataSet> mDataSets = new ArrayList<LineDataSet>();

	public void addDataSet(LineDataSet set) {
		if (set != null) {
			mDataSets.add(set);
		}
	}

	public LineDataSet getDataSetByIndex(int index) {
		return mDataSets.get(index);
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}
}
