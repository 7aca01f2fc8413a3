/*
 * Starts MainActivity the way the launcher does, prints the title, each day cell's totals and the
 * count of listed transactions, and then checks that the screen shows today's week.
 */
package com.ixnoria.en.money_manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Starts the launcher activity as the app starts and prints what it shows (the README's start
 * command).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsTheWeekOfToday() {
		// The empty Intent carries no selectedDate, so the screen opens on today.
		MainActivity main = TestSupport.start(MainActivity.class, new Intent());
		TextView title = (TextView) main.findViewById(R.id.calendar_date_display);
		GridView grid = (GridView) main.findViewById(R.id.calendar_grid);
		ListView list = (ListView) main.findViewById(R.id.listTrans);

		System.out.println("MainActivity: " + title.getText());
		// Each cell of the grid is one day of the week, and each one prints its day, income and
		// spend texts.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			System.out.println("  day " + ((TextView) cell.findViewById(R.id.txtDay)).getText()
					+ "  income " + ((TextView) cell.findViewById(R.id.txtIncome)).getText()
					+ "  spend " + ((TextView) cell.findViewById(R.id.txtSpend)).getText());
		}
		System.out.println("  transactions of the day: " + list.getCount());

		// The title shows the selected day in this pattern, which on first launch is today.
		assertEquals(new SimpleDateFormat("EEE, dd/MM/yyyy").format(new Date()), title.getText().toString());
		// A week view holds exactly seven day cells.
		assertEquals(7, grid.getChildCount());
	}
}
