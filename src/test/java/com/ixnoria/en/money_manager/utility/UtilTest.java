/*
 * Checks Util's value formatting, chart colour templates and debt-category test, run under
 * Robolectric for the resources.
 */
package com.ixnoria.en.money_manager.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixnoria.en.money_manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void displayOfValueAbbreviatesPastEachStrictThreshold() {
		// 2345678 is past a million, so it shows as 2.35M with two decimals, and -1500 becomes
		// -1.5k.
		assertEquals("2.35M", Util.getDisplayOfValue(2345678));
		assertEquals("-1.5k", Util.getDisplayOfValue(-1500));
		// The thresholds are strict, so exactly 1000 stays unabbreviated.
		assertEquals("1000", Util.getDisplayOfValue(1000));
		assertEquals("-12.5", Util.getDisplayOfValue(-12.5));
		// B is the largest unit, so 10^12 reads 1000B, and 2E18, a billion billions, reads 2BB.
		assertEquals("1000B", Util.getDisplayOfValue(1000000000000d));
		assertEquals("2BB", Util.getDisplayOfValue(2E18));
	}

	@Test
	public void colorTemplateFollowsTheType() {
		Context context = RuntimeEnvironment.getApplication();
		int[] spend = Util.getColorTemplate(context, 1);
		int[] income = Util.getColorTemplate(context, 2);
		assertEquals(10, spend.length);
		assertEquals(context.getResources().getColor(R.color.chart_spend00), spend[0]);
		assertEquals(context.getResources().getColor(R.color.chart_income09), income[9]);
		// Type 3, neither spend nor income, gets null.
		assertNull(Util.getColorTemplate(context, 3));
	}

	@Test
	public void debtCategoriesAreTheListedIds() {
		// The debt roots 9 and 37 and their children count as debt categories, while 13 and 0 do
		// not.
		for (int id : new int[] {9, 10, 11, 12, 37, 38, 39, 40}) {
			assertTrue(Util.isDebtCat(id));
		}
		assertFalse(Util.isDebtCat(13));
		assertFalse(Util.isDebtCat(0));
	}
}
