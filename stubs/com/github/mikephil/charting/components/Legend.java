/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.components;

/**
 * Legend settings. They are only stored; the stand-in charts do not draw a legend.
 */
public class Legend {

	public enum LegendVerticalAlignment {
		TOP, CENTER, BOTTOM
	}

	public enum LegendHorizontalAlignment {
		LEFT, CENTER, RIGHT
	}

	public enum LegendOrientation {
		HORIZONTAL, VERTICAL
	}

	protected boolean mWordWrapEnabled = false;
	protected LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
	protected LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
	protected LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
	protected boolean mDrawInside = false;

	public void setWordWrapEnabled(boolean enabled) {
		mWordWrapEnabled = enabled;
	}

	public void setVerticalAlignment(LegendVerticalAlignment value) {
		mVerticalAlignment = value;
	}

	public void setHorizontalAlignment(LegendHorizontalAlignment value) {
		mHorizontalAlignment = value;
	}

	public void setOrientation(LegendOrientation value) {
		mOrientation = value;
	}

	public void setDrawInside(boolean value) {
		mDrawInside = value;
	}
}
