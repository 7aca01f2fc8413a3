/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats a value as a percentage with one decimal, e.g. 12.5f gives "12.5 %". The value is
 * taken as already being a percentage (it is not multiplied by 100). A dot is always used as the
 * decimal separator.
 */
public class PercentFormatter implements IValueFormatter {

	private final DecimalFormat mFormat;

	public PercentFormatter() {
		mFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
	}

	@Override
	public String getFormattedValue(float value) {
		return mFormat.format(value) + " %";
	}
}
