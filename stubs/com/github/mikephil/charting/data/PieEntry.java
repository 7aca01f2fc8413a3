/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.data;

/**
 * One pie slice: its value (also returned by getY(); x is 0), a label and an optional data object.
 */
public class PieEntry extends Entry {

	private final String label;
	private final Object data;

	public PieEntry(float value, String label, Object data) {
		super(0f, value);
		this.label = label;
		this.data = data;
	}

	public float getValue() {
		return getY();
	}

	public String getLabel() {
		return label;
	}
}
