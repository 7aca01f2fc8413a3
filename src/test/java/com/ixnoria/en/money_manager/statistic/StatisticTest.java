/*
 * Robolectric tests for the statistics screens, each seeded through TestSupport.addTrans and
 * addContact before the screen starts. The chart screen totals a chosen period, pies the largest
 * spend categories and opens a category detail. Long lists with equal values must still sort, and
 * the flow screen plots income, spend and balance per month. The debt, loan and invest screens
 * each show a contact's balance and open its detail. rowText asks the adapter for a fresh row
 * view, so rows are read without any layout pass.
 */
package com.ixnoria.en.money_manager.statistic;

import static com.ixnoria.en.money_manager.TestSupport.addContact;
import static com.ixnoria.en.money_manager.TestSupport.addTrans;
import static com.ixnoria.en.money_manager.TestSupport.day;
import static com.ixnoria.en.money_manager.TestSupport.idle;
import static com.ixnoria.en.money_manager.TestSupport.start;
import static com.ixnoria.en.money_manager.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.PieDataSet;
import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {

	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void chartTotalsThePeriodPiesTheLargestCategoriesAndOpensADetail() {
		// Eleven spend categories get 110, 100 and so on down to 10, all on day(0, 3).
		int[] categories = {2, 3, 5, 6, 7, 8, 13, 14, 16, 17, 18};
		for (int i = 0; i < categories.length; i++) {
			addTrans(categories[i], 1, (11 - i) * 10, day(0, 3), null);
		}
		// An extra 5 on category 2 (Charge) lifts it to 115 and gives its detail two rows.
		addTrans(2, 1, 5, day(0, 9), null);
		addTrans(41, 2, 1000, day(0, 1), null);
		addTrans(14, 1, 999, day(1, 1), null);

		// With duration index 1 the totals cover the day(0, ...) rows but not the 999 on day(1,
		// 1).
		ChartActivity chart = start(ChartActivity.class, new Intent());
		((Spinner) chart.findViewById(R.id.spnDuration)).setSelection(1);
		idle();
		// The spend total is 660 from the eleven categories plus the extra 5.
		assertEquals("665", text(chart, R.id.txtSpend));
		assertEquals("1000", text(chart, R.id.txtIncome));
		PieDataSet slices = ((PieChart) chart.findViewById(R.id.chaStat)).getData().getDataSet();
		// The nine largest categories each get a slice (115, 100, 90, 80, 70, 60, 50, 40, and 30
		// at index 8), and a tenth slice holds the rest.
		assertEquals(10, slices.getEntryCount());
		assertEquals("Charge", slices.getEntryForIndex(0).getLabel());
		assertEquals(115, slices.getEntryForIndex(0).getValue(), 0);
		assertEquals(30, slices.getEntryForIndex(8).getValue(), 0);
		assertEquals(chart.getString(R.string.chart_pie_others), slices.getEntryForIndex(9).getLabel());
		// The last slice sums what is left over, the 20 and the 10 categories.
		assertEquals(20 + 10, slices.getEntryForIndex(9).getValue(), 0);
		ListView list = chart.findViewById(R.id.listCat);
		// The list keeps all eleven categories, with the smallest last.
		assertEquals(11, list.getCount());
		assertEquals("10", rowText(list, 10, R.id.txtAmount));

		list.performItemClick(null, 0, 0);
		CatDetailActivity detail = start(CatDetailActivity.class, shadowOf(chart).getNextStartedActivity());
		assertEquals("Charge", text(detail, R.id.txtTitle));
		ListView rows = detail.findViewById(R.id.listTrans);
		// Detail row 0 is the 5 from day(0, 9), labelled with its category and date, and row 1 is
		// the 110.
		assertEquals("Charge (" + new SimpleDateFormat("dd/MM/yyyy").format(day(0, 9)) + ")", rowText(rows, 0, R.id.txtName));
		assertEquals("110", rowText(rows, 1, R.id.txtAmount));

		chart.findViewById(R.id.txtIncome).performClick();
		// Clicking the income total switches the list to income categories, and only category 41
		// has rows.
		assertEquals(1, list.getCount());
	}

	@Test
	public void longListsWithTiesSortWithoutBreakingTheSortContract() {
		// Adds 32 equal Groceries spends split over two days, and 32 Borrow incomes cycling 100,
		// 200, 300, each for a new contact. Below 32 elements the JDK's sort uses plain binary
		// insertion, so only lists this long can raise its comparator-contract error.
		for (int i = 0; i < 32; i++) {
			addTrans(14, 1, 10, day(0, 1 + i % 2), null);
			addTrans(39, 2, (i % 3 + 1) * 100, day(1, 1), addContact("c" + (10 + i), ""));
		}
		ChartActivity chart = start(ChartActivity.class, new Intent());
		((Spinner) chart.findViewById(R.id.spnDuration)).setSelection(1);
		idle();
		((ListView) chart.findViewById(R.id.listCat)).performItemClick(null, 0, 0);
		CatDetailActivity detail = start(CatDetailActivity.class, shadowOf(chart).getNextStartedActivity());
		ListView rows = detail.findViewById(R.id.listTrans);
		assertEquals(32, rows.getCount());
		String first = new SimpleDateFormat("dd/MM/yyyy").format(day(0, 2));
		// The 16 odd values of i fall on day(0, 2) and fill rows 0 to 15, so that day comes first.
		assertEquals("Groceries (" + first + ")", rowText(rows, 15, R.id.txtName));

		DebtMainActivity debt = start(DebtMainActivity.class, new Intent());
		ListView list = debt.findViewById(R.id.listDebt);
		assertEquals(32, list.getCount());
		// i % 3 == 2 gives 300 for ten contacts (i = 2, 5, … 29), so rows 0 to 9 hold 300 and row
		// 10 is the first 200.
		assertEquals("300", rowText(list, 9, R.id.txtAmount));
		assertEquals("200", rowText(list, 10, R.id.txtAmount));
	}

	@Test
	public void flowHasOneIncomeSpendAndBalancePointAMonth() {
		addTrans(41, 2, 300, day(1, 1), null);
		addTrans(14, 1, 100, day(1, 1), null);
		addTrans(14, 1, 50, day(-1, 1), null);

		FlowActivity flow = start(FlowActivity.class, new Intent());
		CombinedChart chart = flow.findViewById(R.id.chaStat);
		CombinedData data = chart.getData();
		// Dataset 0 is income and dataset 1 is spend, each with twelve monthly points, and index
		// 11 is the current month, as the axis check below confirms.
		assertEquals(12, data.getLineData().getDataSetByIndex(0).getEntryCount());
		assertEquals(300, data.getLineData().getDataSetByIndex(0).getEntryForIndex(11).getY(), 0);
		assertEquals(100, data.getLineData().getDataSetByIndex(1).getEntryForIndex(11).getY(), 0);
		// The 50 on day(-1, 1) lands two points earlier, at index 9.
		assertEquals(50, data.getLineData().getDataSetByIndex(1).getEntryForIndex(9).getY(), 0);
		BarDataSet balance = data.getBarData().getDataSetByIndex(0);
		// Each balance bar is income minus spend: 300 - 100 = 200 at index 11, and 0 - 50 = -50 at
		// index 9.
		assertEquals(200, balance.getEntryForIndex(11).getY(), 0);
		assertEquals(-50, balance.getEntryForIndex(9).getY(), 0);
		// A positive bar takes the income colour and a negative one the spend colour.
		assertEquals(flow.getResources().getColor(R.color.income_text_color), balance.getColor(11));
		assertEquals(flow.getResources().getColor(R.color.spend_text_color), balance.getColor(9));
		String month = Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
		assertEquals(month, chart.getXAxis().getValueFormatter().getFormattedValue(11, chart.getXAxis()));
	}

	@Test
	public void investDebtAndLoansListEachContactsFamilyAndOpenItsDetail() {
		Contact ann = addContact("Ann", "");
		addTrans(39, 2, 500, day(1, 1), ann);
		addTrans(12, 1, 200, day(1, 1), ann);
		addTrans(40, 2, 100, day(1, 1), ann);
		addTrans(11, 1, 300, day(1, 1), ann);
		addTrans(38, 2, 30, day(1, 1), ann);
		addTrans(10, 1, 80, day(1, 1), ann);

		// Each pair is a main screen and the detail its item click must open, and lists holds each
		// main screen's list id.
		Class<?>[][] screens = {{DebtMainActivity.class, DebtDetailActivity.class},
				{LoanMainActivity.class, LoanDetailActivity.class}, {InvestMainActivity.class, InvestDetailActivity.class}};
		int[] lists = {R.id.listDebt, R.id.listLoan, R.id.listInvest};
		// Ann's balance per family: Borrow 500 - Pay 200 = 300, Paid 100 - Loans 300 = -200, and
		// Disvest 30 - Invest 80 = -50.
		String[] balances = {"300", "-200", "-50"};
		for (int i = 0; i < 3; i++) {
			Activity main = start(screens[i][0].asSubclass(Activity.class), new Intent());
			assertEquals(balances[i], text(main, R.id.txtBalance));
			ListView list = main.findViewById(lists[i]);
			assertEquals(1, list.getCount());
			list.performItemClick(null, 0, 0);
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i][1].getName(), next.getComponent().getClassName());
			Activity detail = start(screens[i][1].asSubclass(Activity.class), next);
			assertEquals("Ann", text(detail, R.id.txtContact));
			assertEquals(balances[i], text(detail, R.id.txtBalance));
			// All three detail screens show their rows under listDebt, two transactions per
			// family.
			assertEquals(2, ((ListView) detail.findViewById(R.id.listDebt)).getCount());
		}
	}
}
