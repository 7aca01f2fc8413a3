/*
 * Stand-in for the charting library API, written for this project (not the library itself).
 * Only the members the app calls, plus what drawing and tests need, are provided.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.TreeSet;

/**
 * A plain bar + line chart. The plot is scaled to the min/max of all bar and line y values
 * (always including 0) and to the x range of all entries (widened by half a bar width each side).
 * Bars run from 0 to their y value, are getBarWidth() x units wide, and are filled with their data
 * set's getColor(entryIndex). Each line data set is drawn as connected segments in its getColor().
 * The layers are drawn in the draw order (bars then lines by default). When the x axis has a value
 * formatter, the label getFormattedValue(x, xAxis) is drawn under the plot at each distinct entry x.
 * Legend, descriptions, grids and y axes are not drawn.
 */
public class CombinedChart extends View {

	public enum DrawOrder {
		BAR, LINE
	}

	private CombinedData mData;
	private Description mDescription = new Description();
	private final Legend mLegend = new Legend();
	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();
	private boolean mDrawGridBackground = true;
	private boolean mDrawBarShadow = false;
	private boolean mHighlightFullBarEnabled = false;
	private DrawOrder[] mDrawOrder = new DrawOrder[] { DrawOrder.BAR, DrawOrder.LINE };

	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// Mapping from values to pixels, set up in onDraw.
	private float mLeft, mTop, mPlotW, mPlotH;
	private float mXMin, mXMax, mYMin, mYMax;

	public CombinedChart(Context context) {
		super(context);
		init();
	}

	public CombinedChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		mBarPaint.setStyle(Paint.Style.FILL);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(2f * density);
		mTextPaint.setColor(0xFF000000);
		mTextPaint.setTextSize(10f * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public Description getDescription() {
		return mDescription;
	}

	public void setDescription(Description desc) {
		mDescription = desc;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	public void setDrawBarShadow(boolean enabled) {
		mDrawBarShadow = enabled;
	}

	public void setHighlightFullBarEnabled(boolean enabled) {
		mHighlightFullBarEnabled = enabled;
	}

	public void setDrawOrder(DrawOrder[] order) {
		if (order != null) {
			mDrawOrder = order;
		}
	}

	public Legend getLegend() {
		return mLegend;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public void setData(CombinedData data) {
		mData = data;
		invalidate();
	}

	public CombinedData getData() {
		return mData;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null) {
			return;
		}
		BarData bars = mData.getBarData();
		LineData lines = mData.getLineData();
		float barWidth = bars != null ? bars.getBarWidth() : 0f;

		// Value ranges over all entries; y always includes 0.
		boolean any = false;
		float xMin = 0f, xMax = 0f, yMin = 0f, yMax = 0f;
		TreeSet<Float> xs = new TreeSet<Float>();
		if (bars != null) {
			for (int s = 0; s < bars.getDataSetCount(); s++) {
				BarDataSet set = bars.getDataSetByIndex(s);
				for (int i = 0; i < set.getEntryCount(); i++) {
					float x = set.getEntryForIndex(i).getX();
					float y = set.getEntryForIndex(i).getY();
					xMin = any ? Math.min(xMin, x - barWidth / 2f) : x - barWidth / 2f;
					xMax = any ? Math.max(xMax, x + barWidth / 2f) : x + barWidth / 2f;
					yMin = Math.min(yMin, y);
					yMax = Math.max(yMax, y);
					xs.add(x);
					any = true;
				}
			}
		}
		if (lines != null) {
			for (int s = 0; s < lines.getDataSetCount(); s++) {
				LineDataSet set = lines.getDataSetByIndex(s);
				for (int i = 0; i < set.getEntryCount(); i++) {
					float x = set.getEntryForIndex(i).getX();
					float y = set.getEntryForIndex(i).getY();
					xMin = any ? Math.min(xMin, x) : x;
					xMax = any ? Math.max(xMax, x) : x;
					yMin = Math.min(yMin, y);
					yMax = Math.max(yMax, y);
					xs.add(x);
					any = true;
				}
			}
		}
		if (!any) {
			return;
		}
		if (xMax - xMin <= 0f) {
			xMin -= 0.5f;
			xMax += 0.5f;
		}
		if (yMax - yMin <= 0f) {
			yMax = yMin + 1f;
		}
		mXMin = xMin;
		mXMax = xMax;
		mYMin = yMin;
		mYMax = yMax;

		IAxisValueFormatter labelFormatter = mXAxis.getValueFormatter();
		float labelSpace = labelFormatter != null ? mTextPaint.getTextSize() * 1.5f : 0f;
		mLeft = getPaddingLeft();
		mTop = getPaddingTop();
		mPlotW = getWidth() - getPaddingLeft() - getPaddingRight();
		mPlotH = getHeight() - getPaddingTop() - getPaddingBottom() - labelSpace;
		if (mPlotW <= 0f || mPlotH <= 0f) {
			return;
		}

		for (int k = 0; k < mDrawOrder.length; k++) {
			if (mDrawOrder[k] == DrawOrder.BAR && bars != null) {
				drawBars(canvas, bars);
			} else if (mDrawOrder[k] == DrawOrder.LINE && lines != null) {
				drawLines(canvas, lines);
			}
		}

		if (labelFormatter != null) {
			float baseline = mTop + mPlotH + mTextPaint.getTextSize() * 1.2f;
			for (Float x : xs) {
				String label = labelFormatter.getFormattedValue(x, mXAxis);
				if (label != null) {
					canvas.drawText(label, toPixelX(x), baseline, mTextPaint);
				}
			}
		}
	}

	private void drawBars(Canvas canvas, BarData bars) {
		float half = bars.getBarWidth() / 2f;
		for (int s = 0; s < bars.getDataSetCount(); s++) {
			BarDataSet set = bars.getDataSetByIndex(s);
			for (int i = 0; i < set.getEntryCount(); i++) {
				float x = set.getEntryForIndex(i).getX();
				float y = set.getEntryForIndex(i).getY();
				float top = toPixelY(Math.max(y, 0f));
				float bottom = toPixelY(Math.min(y, 0f));
				mBarPaint.setColor(set.getColor(i));
				canvas.drawRect(toPixelX(x - half), top, toPixelX(x + half), bottom, mBarPaint);
			}
		}
	}

	private void drawLines(Canvas canvas, LineData lines) {
		for (int s = 0; s < lines.getDataSetCount(); s++) {
			LineDataSet set = lines.getDataSetByIndex(s);
			mLinePaint.setColor(set.getColor());
			for (int i = 1; i < set.getEntryCount(); i++) {
				canvas.drawLine(toPixelX(set.getEntryForIndex(i - 1).getX()),
						toPixelY(set.getEntryForIndex(i - 1).getY()),
						toPixelX(set.getEntryForIndex(i).getX()),
						toPixelY(set.getEntryForIndex(i).getY()), mLinePaint);
			}
		}
	}

	private float toPixelX(float x) {
		return mLeft + (x - mXMin) / (mXMax - mXMin) * mPlotW;
	}

	private float toPixelY(float y) {
		return mTop + (mYMax - y) / (mYMax - mYMin) * mPlotH;
	}
}
