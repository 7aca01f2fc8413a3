/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * A plain pie chart: one filled slice per entry, sweep proportional to the entry's value over the
 * total, starting at the rotation angle (degrees, clockwise from 3 o'clock; 270 is the top), each
 * slice in the data set's getColor(i). Labels and values are not drawn.
 */
public class PieChart extends View {

	private PieData mData;
	private Description mDescription = new Description();
	private boolean mDrawSliceText = true;
	private boolean mUsePercentValues = false;
	private float mRotationAngle = 270f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDescription(Description desc) {
		mDescription = desc;
	}

	public void setDrawSliceText(boolean enabled) {
		mDrawSliceText = enabled;
	}

	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
	}

	public void setData(PieData data) {
		mData = data;
		invalidate();
	}

	public PieData getData() {
		return mData;
	}

	/**
	 * No animation; the chart is simply redrawn.
	 */
	public void animateY(int durationMillis) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null || mData.getDataSet() == null) {
			return;
		}
		PieDataSet set = mData.getDataSet();
		float total = 0f;
		for (int i = 0; i < set.getEntryCount(); i++) {
			total += Math.abs(set.getEntryForIndex(i).getValue());
		}
		if (total <= 0f) {
			return;
		}

		float left = getPaddingLeft();
		float top = getPaddingTop();
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(w, h);
		if (size <= 0f) {
			return;
		}
		float cx = left + w / 2f;
		float cy = top + h / 2f;
		mOval.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);

		mPaint.setStyle(Paint.Style.FILL);
		float angle = mRotationAngle;
		for (int i = 0; i < set.getEntryCount(); i++) {
			float sweep = 360f * Math.abs(set.getEntryForIndex(i).getValue()) / total;
			mPaint.setColor(set.getColor(i));
			canvas.drawArc(mOval, angle, sweep, true, mPaint);
			angle += sweep;
		}
	}
}
