/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.data;

/**
 * One bar: x is the bar's centre, y its height (negative goes below zero).
 */
public class BarEntry extends Entry {

	public BarEntry(float x, float y) {
		super(x, y);
	}
}
