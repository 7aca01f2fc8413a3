/*
 * Drives the calendar screens through Robolectric on data written in advance with TestSupport. It
 * covers the week grid's per-day totals, tapping a day and swiping between weeks. It also follows
 * the month view's round trip, where MainActivity starts it for a result and the test feeds the
 * result back, and the menu's rows, each of which opens its screen.
 */
package com.ixnoria.en.money_manager.calendar;

import static com.ixnoria.en.money_manager.TestSupport.addTrans;
import static com.ixnoria.en.money_manager.TestSupport.idle;
import static com.ixnoria.en.money_manager.TestSupport.start;
import static com.ixnoria.en.money_manager.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnoria.en.money_manager.MainActivity;
import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.category.CategoryManagerActivity;
import com.ixnoria.en.money_manager.contact.ContactManagerActivity;
import com.ixnoria.en.money_manager.statistic.ChartActivity;
import com.ixnoria.en.money_manager.statistic.DebtMainActivity;
import com.ixnoria.en.money_manager.statistic.FlowActivity;
import com.ixnoria.en.money_manager.statistic.InvestMainActivity;
import com.ixnoria.en.money_manager.statistic.LoanMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/**
	 * Reads a TextView's text from inside a grid cell or list row.
	 */
	private static String cellText(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Uses the same pattern as MainActivity's title, so the two can be compared directly.
	 */
	private static String day(Date date) {
		return new SimpleDateFormat("EEE, dd/MM/yyyy").format(date);
	}

	/**
	 * A finger down at fromX and up at toX on the same row; moving from 250 to 20 is a
	 * right-to-left swipe.
	 */
	private static void swipe(View view, float fromX, float toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 10, 0));
		idle();
	}

	@Test
	public void weekShowsEachDaysTotalsAndATappedDaysTransactions() {
		Calendar today = Calendar.getInstance();
		// The grid starts on Sunday, so Sunday is cell 0 and Saturday is cell 6.
		int todayCell = today.get(Calendar.DAY_OF_WEEK) - 1;
		// The index wraps within the same week: if today is Saturday (cell 6), the other cell is
		// 0, so other is moved back 6 days to that week's Sunday.
		int otherCell = (todayCell + 1) % 7;
		Calendar other = (Calendar) today.clone();
		other.add(Calendar.DAY_OF_MONTH, otherCell - todayCell);
		// Today gets one type-2 transaction of 100 and one type-1 transaction of 30, which fill
		// the two totals of its cell.
		addTrans(41, 2, 100, today.getTime(), null);
		addTrans(14, 1, 30, today.getTime(), null);
		addTrans(14, 1, 7, other.getTime(), null);
		// Lands one week after other, so it only shows up after the swipe to the next week.
		Calendar nextWeek = (Calendar) other.clone();
		nextWeek.add(Calendar.DAY_OF_MONTH, 7);
		addTrans(14, 1, 9, nextWeek.getTime(), null);

		MainActivity main = start(MainActivity.class, new Intent());
		GridView grid = (GridView) main.findViewById(R.id.calendar_grid);
		ListView list = (ListView) main.findViewById(R.id.listTrans);
		TextView title = (TextView) main.findViewById(R.id.calendar_date_display);
		assertEquals("100", cellText(grid.getChildAt(todayCell), R.id.txtIncome));
		assertEquals("30", cellText(grid.getChildAt(todayCell), R.id.txtSpend));
		// The list starts on today's two transactions.
		assertEquals(2, list.getCount());

		// Tapping a cell makes it the selected day, so the title and the list switch to that day.
		grid.performItemClick(grid.getChildAt(otherCell), otherCell, 0);
		idle();
		assertEquals(day(other.getTime()), title.getText().toString());
		assertEquals(1, list.getCount());
		assertEquals("7", cellText(list.getAdapter().getView(0, null, list), R.id.txtAmount));

		// A swipe from right to left shows the next week and its day's transactions, and back again.
		other.add(Calendar.DAY_OF_MONTH, 7);
		swipe(grid, 250, 20);
		assertEquals(day(other.getTime()), title.getText().toString());
		// The same cell index in the new week holds the date seven days later.
		assertEquals(day(other.getTime()), day((Date) grid.getItemAtPosition(otherCell)));
		assertEquals(1, list.getCount());
		assertEquals("9", cellText(list.getAdapter().getView(0, null, list), R.id.txtAmount));
		// Moved back seven days, since the opposite swipe should return to the first week's day.
		other.add(Calendar.DAY_OF_MONTH, -7);
		swipe(grid, 20, 250);
		assertEquals(day(other.getTime()), title.getText().toString());
	}

	@Test
	public void monthViewShowsTotalsMovesAndHandsBackTheTappedDay() {
		Calendar mid = Calendar.getInstance();
		// Day 15 exists in every month, so moving forward and back a month cannot clamp it.
		mid.set(Calendar.DAY_OF_MONTH, 15);
		addTrans(14, 1, 42, mid.getTime(), null);
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.btnMonthView).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MainActivity.CODE_MONTH_VIEW, started.requestCode);

		// This reuses the intent MainActivity built, so the month screen opens on the day it
		// carries.
		CalendarMonthActivity month = start(CalendarMonthActivity.class, started.intent);
		TextView title = (TextView) month.findViewById(R.id.calendar_date_display);
		GridView grid = (GridView) month.findViewById(R.id.calendar_grid);
		SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
		assertEquals(monthFormat.format(mid.getTime()), title.getText().toString());
		Calendar first = (Calendar) mid.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The 15th sits 14 cells after the 1st, which is at its weekday offset; if the 1st is a
		// Tuesday (offset 2), that is cell 16.
		int cell15 = first.get(Calendar.DAY_OF_WEEK) - 1 + 14;
		// The grid always holds whole weeks.
		assertEquals(0, grid.getCount() % 7);
		assertEquals("42", cellText(grid.getAdapter().getView(cell15, null, grid), R.id.txtSpend));

		Calendar next = (Calendar) mid.clone();
		next.add(Calendar.MONTH, 1);
		month.findViewById(R.id.btnNext).performClick();
		assertEquals(monthFormat.format(next.getTime()), title.getText().toString());
		month.findViewById(R.id.btnPrev).performClick();
		assertEquals(monthFormat.format(mid.getTime()), title.getText().toString());

		// A null view is enough, because the month layout reads the Date from the adapter
		// position.
		grid.performItemClick(null, cell15, 0);
		assertTrue(month.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(month).getResultCode());
		// Robolectric does not pass the result back on its own, so the month screen's result
		// intent is handed to MainActivity here.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(month).getResultIntent());
		idle();
		assertEquals(day(mid.getTime()), text(main, R.id.calendar_date_display));
		// The one listed transaction is the 42 added on the 15th.
		assertEquals(1, ((ListView) main.findViewById(R.id.listTrans)).getCount());
	}

	@Test
	public void menuListsGroupsWithIndentedChildrenAndEachRowOpensItsScreen() {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.btnMenu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView items = popup.getContentView().findViewById(R.id.listMenuItems);
		// The menu has 11 rows, group headers included.
		assertEquals(11, items.getCount());
		// Group rows 1 (setting), 4 (statistic), 7 (monitor) and 11 (policy); the others are indented.
		for (int i = 0; i < 11; i++) {
			View row = items.getAdapter().getView(i, null, items);
			// A row counts as indented when its icon has a nonzero left margin.
			int indent = ((RelativeLayout.LayoutParams) row.findViewById(R.id.imgIcon).getLayoutParams()).leftMargin;
			assertEquals(i == 0 || i == 3 || i == 6 || i == 10, indent == 0);
		}

		// A null entry marks a group row, which starts nothing; the other entries name the screen
		// that their row opens.
		Class<?>[] screens = {null, CategoryManagerActivity.class, ContactManagerActivity.class, null, ChartActivity.class,
				FlowActivity.class, null, InvestMainActivity.class, DebtMainActivity.class, LoanMainActivity.class};
		for (int i = 0; i < screens.length; i++) {
			items.performItemClick(null, i, 0);
			Intent next = shadowOf(main).getNextStartedActivity();
			if (screens[i] == null) {
				assertNull(next);
			} else {
				assertEquals(screens[i].getName(), next.getComponent().getClassName());
			}
		}
		// The last row opens a web page through ACTION_VIEW rather than starting an app screen.
		items.performItemClick(null, 10, 0);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https", browser.getData().getScheme());
	}
}
