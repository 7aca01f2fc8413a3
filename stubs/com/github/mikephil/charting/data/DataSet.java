/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled list of entries with a list of colours. getColor(index) cycles through the colours,
 * so with colours {a, b} entry 0 gets a, entry 1 gets b, entry 2 gets a again.
 */
public abstract class DataSet<T extends Entry> {

	/** Default colour used until setColor/setColors is called. */
	public static final int DEFAULT_COLOR = 0xFF8CEAFF;

	protected List<T> mEntries;
	protected String mLabel;
	protected List<Integer> mColors;
	protected boolean mDrawValues = true;
	protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

	public DataSet(List<T> entries, String label) {
		mEntries = entries != null ? entries : new ArrayList<T>();
		mLabel = label;
		mColors = new ArrayList<Integer>();
		mColors.add(DEFAULT_COLOR);
	}

	public int getEntryCount() {
		return mEntries.size();
	}

	public T getEntryForIndex(int index) {
		return mEntries.get(index);
	}

	public String getLabel() {
		return mLabel;
	}

	/**
	 * Replaces the colour list with the given colours (an int[] may be passed).
	 */
	public void setColors(int... colors) {
		mColors = new ArrayList<Integer>();
		for (int i = 0; i < colors.length; i++) {
			mColors.add(colors[i]);
		}
	}

	/**
	 * Replaces the colour list with this single colour.
	 */
	public void setColor(int color) {
		mColors = new ArrayList<Integer>();
		mColors.add(color);
	}

	/**
	 * Returns the first colour.
	 */
	public int getColor() {
		return mColors.get(0);
	}

	/**
	 * Returns the colour for the entry at index, cycling through the colour list.
	 */
	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}

	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}

	public void setAxisDependency(YAxis.AxisDependency dependency) {
		mAxisDependency = dependency;
	}
}
