/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns an axis value (e.g. an x position) into the label drawn for it.
 */
public interface IAxisValueFormatter {

	String getFormattedValue(float value, AxisBase axis);
}
