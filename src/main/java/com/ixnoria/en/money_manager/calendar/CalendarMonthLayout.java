/*
 * Builds a Sunday-first month grid from one shared Calendar, currentDate. initControl seeds it
 * from the host intent, the arrow buttons move it a month at a time, and updateCalendar reads it
 * to rebuild the cells and the title. initControl must inflate the layout before it looks up the
 * buttons, title and grid, and it fills the grid once at the end. Each refresh installs a fresh
 * adapter holding whole weeks of Dates rather than changing the old one.
 */
package com.ixnoria.en.money_manager.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnoria.en.money_manager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

/**
 * Month grid around currentDate, the month counterpart of CalendarWeekLayout. Tapping a day hands
 * it back to the host Activity as "selectedDate" with RESULT_OK, so the host must be an Activity.
 */
public class CalendarMonthLayout extends LinearLayout {

	/**
	 * Used when the styled attribute read in initControl is absent.
	 */
	private static final String DATE_FORMAT = "MMM yyyy";

	private String dateFormat;
	/**
	 * The single date every handler shares: the arrows change it in place and updateCalendar only
	 * reads it, cloning it before any arithmetic.
	 */
	private Calendar currentDate = Calendar.getInstance();

	private Button btnPrev;
	private Button btnNext;
	private TextView txtDate;
	private GridView grid;

	public CalendarMonthLayout(Context context) {
		super(context);
	}

	public CalendarMonthLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initControl(context, attrs);
	}

	public CalendarMonthLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initControl(context, attrs);
	}

	private void initControl(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.calendar_month_layout, this);

		// Opens on the day the week view passed in, else today.
		currentDate = (Calendar) ((Activity) getContext()).getIntent().getSerializableExtra("selectedDate");
		if (currentDate == null)
			currentDate = Calendar.getInstance();

		// Index 0 is the first attribute of the CalendarMonthLayout styleable; recycling in
		// finally releases the TypedArray even if reading it throws.
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarMonthLayout);
		try {
			dateFormat = ta.getString(0);
			if (dateFormat == null)
				dateFormat = DATE_FORMAT;
		} finally {
			ta.recycle();
		}

		// These lookups only succeed after the inflate above has attached calendar_month_layout's
		// children to this layout.
		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnNext = (Button) findViewById(R.id.btnNext);
		txtDate = (TextView) findViewById(R.id.calendar_date_display);
		grid = (GridView) findViewById(R.id.calendar_grid);

		btnPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calendar.add pins the day to the new month's length, so Mar 31 goes back to Feb
				// 28 (29 in a leap year), and going forward again gives Mar 28 rather than Mar 31.
				currentDate.add(Calendar.MONTH, -1);
				updateCalendar();
			}
		});
		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentDate.add(Calendar.MONTH, 1);
				updateCalendar();
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid's items are Dates, so each one is wrapped in a fresh Calendar, the same
				// type initControl reads back from "selectedDate".
				Calendar selectedDate = Calendar.getInstance();
				selectedDate.setTime((Date) parent.getItemAtPosition(position));
				Intent resultIntent = new Intent();
				resultIntent.putExtra("selectedDate", selectedDate);
				Activity activity = (Activity) getContext();
				// The result is set before finish so the caller receives it when this Activity
				// closes.
				activity.setResult(Activity.RESULT_OK, resultIntent);
				activity.finish();
			}
		});

		// This fills the grid once, after every listener is in place, so the first screen already
		// shows currentDate's month.
		updateCalendar();
	}

	public void updateCalendar() {
		// A null events set is passed on.
		updateCalendar(null);
	}

	public void updateCalendar(HashSet<Date> events) {
		ArrayList<Date> cells = new ArrayList<Date>();

		// Works on a clone set to the 1st, moved back to the start of the week that holds it.
		Calendar calendar = (Calendar) currentDate.clone();
		// The clone keeps the day-of-month change away from currentDate, so the arrows still move
		// from the day the user was on.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this gives 0 to 6 blank-leading
		// cells; a month starting on Wednesday gets offset 3.
		int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// Whole weeks, enough to hold the offset and every day of the month.
		int cellCount = (monthBeginningCell + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
		// Steps back to the Sunday on or before the 1st, so the first cells show the tail of the
		// previous month.
		calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

		while (cells.size() < cellCount) {
			// getTime returns a new Date on each call, so the cells do not share one mutable
			// object while the calendar keeps advancing.
			cells.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		grid.setAdapter(new CalendarDayAdapter(getContext(), cells, currentDate.getTime()));
		// The format string comes from the attribute or DATE_FORMAT and uses the default locale;
		// it is applied to currentDate, not to the clone.
		txtDate.setText(new SimpleDateFormat(dateFormat).format(currentDate.getTime()));
	}
}
