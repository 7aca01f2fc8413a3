/*
 * Builds the statistics screen: a pie chart and a category list for either spend or income over a
 * chosen period, plus both totals. The type and the period bounds sd and ed are fields shared by
 * the click and spinner handlers. Those handlers update the fields and call loadStat, which
 * rebuilds the totals, the list and the chart from the DAO. Tapping a category row opens
 * CatDetailActivity with that group. onCreate also starts the StartApp SDK and may show an ad.
 */
package com.ixnoria.en.money_manager.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.GroupTransaction;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

public class ChartActivity extends Activity {

	/**
	 * Most category slices drawn in the pie; any further categories are merged into one 'others'
	 * slice.
	 */
	private final int MAX_PIE = 9;

	private ListView listCat;
	private PieChart chaStat;
	private Spinner spnDuration;
	private ImageView btnBack;
	private TextView lbIncome, lbSpend, txtIncome, txtSpend;
	/**
	 * 1 selects spend figures and 2 income figures, matching the codes that loadStat passes to
	 * getStatByCat.
	 */
	private int type;
	private DAO dao;
	private Date sd;
	private Date ed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "204707048", false);
		StartAppAd.disableSplash();
		setContentView(R.layout.stats_chart_activity);
		StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(),
				true);

		btnBack = (ImageView) findViewById(R.id.btnBack);
		txtIncome = (TextView) findViewById(R.id.txtIncome);
		txtSpend = (TextView) findViewById(R.id.txtSpend);
		lbIncome = (TextView) findViewById(R.id.lbIncome);
		lbSpend = (TextView) findViewById(R.id.lbSpend);
		listCat = (ListView) findViewById(R.id.listCat);
		spnDuration = (Spinner) findViewById(R.id.spnDuration);
		chaStat = (PieChart) findViewById(R.id.chaStat);

		// Slices carry no labels and values are shown as percentages of the whole; with rotation
		// 270 the first slice starts at the top.
		chaStat.setDescription(null);
		chaStat.setDrawSliceText(false);
		chaStat.setUsePercentValues(true);
		chaStat.setRotationAngle(270);

		type = 1;

		// Spinner entries are the localised names from Util.DURATION_NAME_LIST in that order,
		// which the selection handler relies on to map a name back to its index.
		ArrayList<String> listDura = new ArrayList<String>();
		for (int i = 0; i < Util.DURATION_NAME_LIST.length; i++) {
			listDura.add(this.getResources().getString(
					Util.DURATION_NAME_LIST[i]));
		}

		DurationListAdapter adapter = new DurationListAdapter(this, listDura);
		spnDuration.setAdapter(adapter);

		lbIncome.setText(this.getResources().getString(R.string.stat_income));
		lbIncome.setTextColor(this.getResources().getColor(
				R.color.income_text_color));
		lbSpend.setText(this.getResources().getString(R.string.stat_spend));
		lbSpend.setTextColor(this.getResources().getColor(
				R.color.spend_text_color));
		txtIncome.setTextColor(this.getResources().getColor(
				R.color.income_text_color));
		txtSpend.setTextColor(this.getResources().getColor(
				R.color.spend_text_color));

		// The first load runs from the first day of this month, at the current time of day, up to
		// now.
		Calendar aCal = Calendar.getInstance();
		ed = aCal.getTime();

		aCal.set(Calendar.DAY_OF_MONTH, 1);
		sd = aCal.getTime();

		loadStat(type, sd, ed);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// The income total and its label both switch to the income view, and both spend views
		// switch back to spend; the chosen period is kept.
		txtIncome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 2;
				loadStat(type, sd, ed);
			}
		});
		txtSpend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 1;
				loadStat(type, sd, ed);
			}
		});
		lbIncome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 2;
				loadStat(type, sd, ed);
			}
		});
		lbSpend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 1;
				loadStat(type, sd, ed);
			}
		});

		spnDuration
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						String selectedDura = (String) parent
								.getItemAtPosition(position);
						// The selected name is matched case-insensitively against the same
						// resource strings; if none matches, the index stays 0 and the current
						// month is used.
						int index = 0;
						for (int i = 0; i < Util.DURATION_NAME_LIST.length; i++) {
							if (selectedDura.equalsIgnoreCase(getResources()
									.getString(Util.DURATION_NAME_LIST[i]))) {
								index = i;
								break;
							}
						}

						switch (index) {
						case 0:// This month
							// Only minute, second and millisecond are cleared, so both bounds keep
							// the current hour. getActualMaximum gives the month's length, so in a
							// 30-day month ed lands on day 30.
							Calendar aCal = Calendar.getInstance();
							aCal.clear(Calendar.MINUTE);
							aCal.clear(Calendar.SECOND);
							aCal.clear(Calendar.MILLISECOND);

							aCal.set(Calendar.DAY_OF_MONTH, 1);
							sd = aCal.getTime();

							aCal.set(Calendar.DAY_OF_MONTH,
									aCal.getActualMaximum(Calendar.DAY_OF_MONTH));
							ed = aCal.getTime();
							loadStat(type, sd, ed);
							break;
						case 1:// Last month
							aCal = Calendar.getInstance();
							aCal.clear(Calendar.MINUTE);
							aCal.clear(Calendar.SECOND);
							aCal.clear(Calendar.MILLISECOND);

							// Stepping back one month before setting day 1 lets Calendar roll the
							// year, so from January this gives December of the previous year.
							aCal.add(Calendar.MONTH, -1);
							aCal.set(Calendar.DAY_OF_MONTH, 1);
							sd = aCal.getTime();

							aCal.set(Calendar.DAY_OF_MONTH,
									aCal.getActualMaximum(Calendar.DAY_OF_MONTH));
							ed = aCal.getTime();
							loadStat(type, sd, ed);
							break;
						case 2:// Last 12 months
							aCal = Calendar.getInstance();
							aCal.clear(Calendar.MINUTE);
							aCal.clear(Calendar.SECOND);
							aCal.clear(Calendar.MILLISECOND);
							// ed is taken before stepping back, so the range runs from the first
							// day of the month eleven months ago up to now; with the current month
							// that makes twelve months.
							ed = aCal.getTime();
							aCal.add(Calendar.MONTH, -11);
							aCal.set(Calendar.DAY_OF_MONTH, 1);
							sd = aCal.getTime();
							loadStat(type, sd, ed);
							break;
						case 3:// This year
							aCal = Calendar.getInstance();
							aCal.clear(Calendar.MINUTE);
							aCal.clear(Calendar.SECOND);
							aCal.clear(Calendar.MILLISECOND);

							// First date of year
							aCal.set(Calendar.DAY_OF_YEAR, 1);
							sd = aCal.getTime();
							// Month 11 is December, so ed is the last day of the year.
							aCal.set(Calendar.MONTH, 11);
							aCal.set(Calendar.DAY_OF_MONTH, 31);
							ed = aCal.getTime();

							loadStat(type, sd, ed);
							break;
						case 4:// Last year
							aCal = Calendar.getInstance();
							aCal.clear(Calendar.MINUTE);
							aCal.clear(Calendar.SECOND);
							aCal.clear(Calendar.MILLISECOND);

							// First date of last year
							aCal.add(Calendar.YEAR, -1);
							// Because the year is shifted first, the day-of-year and December
							// settings apply to last year.
							aCal.set(Calendar.DAY_OF_YEAR, 1);
							sd = aCal.getTime();
							aCal.set(Calendar.MONTH, 11);
							aCal.set(Calendar.DAY_OF_MONTH, 31);
							ed = aCal.getTime();

							loadStat(type, sd, ed);
							break;
						default:
							break;
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		listCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The adapter's getItem returns the GroupTransaction, which is sent under the key
				// CatDetailActivity reads.
				GroupTransaction selectedGT = (GroupTransaction) parent
						.getItemAtPosition(position);
				Context context = parent.getContext();
				Intent myIntent = new Intent(context, CatDetailActivity.class);
				myIntent.putExtra("selectedGT", selectedGT);
				((Activity) context).startActivity(myIntent);
			}
		});

		showAd();
	}

	/**
	 * Both income and spend groups are queried on every call so that both totals stay current, but
	 * the list and chart are filled only for the given type.
	 */
	private void loadStat(int type, Date sd, Date ed) {
		dao = new DAO(this);
		ArrayList<GroupTransaction> listGTIncome = dao.getStatByCat(2, sd, ed);
		ArrayList<GroupTransaction> listGTSpend = dao.getStatByCat(1, sd, ed);

		float income = 0, spend = 0;
		for (int i = 0; i < listGTIncome.size(); i++) {
			income += listGTIncome.get(i).getIncome();
		}

		for (int i = 0; i < listGTSpend.size(); i++) {
			spend += listGTSpend.get(i).getSpend();
		}

		txtIncome.setText(Util.getDisplayOfValue(income));
		txtSpend.setText(Util.getDisplayOfValue(spend));

		// Both lists are sorted largest first, so the top MAX_PIE entries become slices and the
		// list shows categories in the same order.
		Collections.sort(listGTIncome, new Comparator<GroupTransaction>() {

			@Override
			public int compare(GroupTransaction o1, GroupTransaction o2) {
				return Double.compare(o2.getIncome(), o1.getIncome());
			}
		});

		Collections.sort(listGTSpend, new Comparator<GroupTransaction>() {

			@Override
			public int compare(GroupTransaction o1, GroupTransaction o2) {
				return Double.compare(o2.getSpend(), o1.getSpend());
			}
		});

		if (type == 2) {
			CatGTListAdapter adapter = new CatGTListAdapter(this, listGTIncome,
					type);
			listCat.setAdapter(adapter);
		} else if (type == 1) {
			CatGTListAdapter adapter = new CatGTListAdapter(this, listGTSpend,
					type);
			listCat.setAdapter(adapter);
		}

		ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
		PieDataSet pieDataSet = null;
		if (type == 2) {
			// Example: with 12 income categories, indices 0 to 8 become slices and indices 9 to 11
			// are summed into an 'others' slice. With 9 or fewer categories the remainder loop
			// doesn't run, so no 'others' slice is added.
			for (int i = 0; i < Math.min(listGTIncome.size(), MAX_PIE); i++) {
				entries.add(new PieEntry((float) listGTIncome.get(i)
						.getIncome(), listGTIncome.get(i).getCategory()
						.getName(), i));
			}

			float some = 0;
			for (int i = MAX_PIE; i < listGTIncome.size(); i++) {
				some += listGTIncome.get(i).getIncome();
			}
			if (some > 0) {
				entries.add(new PieEntry(some, getResources()
						.getString(R.string.chart_pie_others), MAX_PIE));
			}

			pieDataSet = new PieDataSet(entries, "");
			pieDataSet.setColors(Util.getColorTemplate(this, type));
		} else if (type == 1) {
			for (int i = 0; i < Math.min(listGTSpend.size(), MAX_PIE); i++) {
				entries.add(new PieEntry(
						(float) listGTSpend.get(i).getSpend(), listGTSpend
								.get(i).getCategory().getName(), i));
			}

			float some = 0;
			for (int i = MAX_PIE; i < listGTSpend.size(); i++) {
				some += listGTSpend.get(i).getSpend();
			}
			if (some > 0) {
				entries.add(new PieEntry(some, getResources()
						.getString(R.string.chart_pie_others), MAX_PIE));
			}

			pieDataSet = new PieDataSet(entries, "");
			pieDataSet.setColors(Util.getColorTemplate(this, type));
		}

		PieData pieData = new PieData(pieDataSet);

		// With percent values enabled on the chart, PercentFormatter shows each slice value with a
		// percent sign.
		pieData.setValueFormatter(new PercentFormatter());
		chaStat.setData(pieData);
		// Each reload replaces the chart data and replays a three-second vertical animation.
		chaStat.animateY(3000);
	}

	private void goBack() {
		this.finish();
	}

	private void showAd() {
		Random rn = new Random();
		int range = 10;
		// nextInt(10) yields 0 to 9 and only 0 to 3 pass the check, so an ad is shown on about 4
		// of every 10 openings.
		int randomNum = rn.nextInt(range);
		if (randomNum <= 3) {
			StartAppAd.showAd(this);
		}
	}
}
