/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.formatter;

/**
 * Turns a data value into the text shown for it.
 */
public interface IValueFormatter {

	String getFormattedValue(float value);
}
