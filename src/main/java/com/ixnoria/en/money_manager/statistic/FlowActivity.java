/*
 * Draws a monthly cash-flow chart. For a date range, loadStat walks month by month, asks the DAO
 * for income and spend groups in each month, and plots income and spend as two lines over a bar of
 * their difference. The spinner picks one of three ranges by matching its text back to an index in
 * Util.DURATION_NAME_LIST, stores that range in sd and ed, and reloads the chart. The first load
 * covers the last twelve months and runs before the spinner listener is attached. An ad SDK is set
 * up at start, and an ad is shown by chance.
 */
package com.ixnoria.en.money_manager.statistic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.GroupTransaction;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class FlowActivity extends Activity{

	private ImageView btnBack;
	private Spinner spnDuration;
	private CombinedChart chaStat;
	
	private DAO dao;
	private Date sd;
	private Date ed;
	private int type;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ad setup runs before setContentView. Splash ads are turned off, and consent is recorded
		// with the current time.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.disableSplash();
		setContentView(R.layout.stats_flow_activity);
		StartAppSDK.setUserConsent (this, 
                "pas", 
                System.currentTimeMillis(),
                true);
		
		btnBack = (ImageView) findViewById(R.id.btnBack);
		spnDuration = (Spinner) findViewById(R.id.spnDuration);
		chaStat = (CombinedChart) findViewById(R.id.chaStat);
		
		// Description, grid and bar shadow are off and the right axis is hidden, so every data set
		// plots against the left axis.
		chaStat.getDescription().setEnabled(false);
        chaStat.setDrawGridBackground(false);
        chaStat.setDrawBarShadow(false);
        chaStat.setHighlightFullBarEnabled(false);
        chaStat.setDescription(null);

        // draw bars behind lines
        chaStat.setDrawOrder(new CombinedChart.DrawOrder[] {
                 CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        Legend l = chaStat.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        
        YAxis rightAxis = chaStat.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        
        YAxis leftAxis = chaStat.getAxisLeft();
        leftAxis.setDrawGridLines(false);
		
		XAxis xAxis = chaStat.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        
        type = 1;
		// Init spinner
        ArrayList<String> listDura = new ArrayList<String>();
		// Spinner entries start at index 2 of DURATION_NAME_LIST, so spinner position 0 is list
		// index 2, the same range loaded below.
		for(int i = 2; i < Util.DURATION_NAME_LIST.length; i++){
			listDura.add(getResources().getString(Util.DURATION_NAME_LIST[i]));
		}
		DurationListAdapter adapter = new DurationListAdapter(this, listDura);
		spnDuration.setAdapter(adapter);
		
		Calendar aCal = Calendar.getInstance();
		ed = aCal.getTime();
		// Example: if today is the 15th of month M, sd becomes the 1st of month M-11 at the
		// current time of day. That gives twelve monthly buckets ending with the current month.
		aCal.add(Calendar.MONTH, -11);
		aCal.set(Calendar.DAY_OF_MONTH, 1);
		sd = aCal.getTime();
        loadStat(type, sd, ed);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();				
			}
		});
		
		spnDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String selectedDura = (String)parent.getItemAtPosition(position);
				
				// The selected text is matched back against the resource strings to find its list
				// index. If nothing matches, index stays 0 and the default branch leaves the chart
				// unchanged.
				int index = 0;
				for(int i = 2; i < Util.DURATION_NAME_LIST.length; i++){
					if(selectedDura.equalsIgnoreCase(getResources().getString(Util.DURATION_NAME_LIST[i]))){
						index = i;
						break;
					}
				}
				
				switch (index) {
					case 2:
						Calendar aCal = Calendar.getInstance();
						ed = aCal.getTime();
						aCal.add(Calendar.MONTH, -11);
						aCal.set(Calendar.DAY_OF_MONTH, 1);
						sd = aCal.getTime();
						loadStat(type, sd, ed);
						break;
					// Index 3 starts on the first day of the current year and ends 364 days later.
					case 3:
						aCal = Calendar.getInstance();
						aCal.set(Calendar.DAY_OF_YEAR, 1);
						sd = aCal.getTime();
						aCal.add(Calendar.DAY_OF_YEAR, 364);
						ed = aCal.getTime();
						loadStat(type, sd, ed);
						break;
					// Index 4 moves back one year and spans from its first day through the 31st of
					// December.
					case 4:
						aCal = Calendar.getInstance();
						aCal.add(Calendar.YEAR, -1);
						aCal.set(Calendar.DAY_OF_YEAR, 1);
						sd = aCal.getTime();
						aCal.set(Calendar.MONTH, Calendar.DECEMBER);
						aCal.set(Calendar.DAY_OF_MONTH, 31);
						ed = aCal.getTime();
						loadStat(type, sd, ed);
						break;
					default:
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		showAd();
	}
	
	private void loadStat(int type, Date sd, Date ed) {
		dao = new DAO(this);
		Calendar sCal = Calendar.getInstance();
		sCal.setTime(sd);
		Calendar eCal = Calendar.getInstance();
		eCal.setTime(ed);
		
		ArrayList<String> labels = new ArrayList<String>();
		ArrayList<Entry> incEnt = new ArrayList<Entry>();
		ArrayList<Entry> outEnt = new ArrayList<Entry>();
		ArrayList<BarEntry> balEnt = new ArrayList<BarEntry>();
		ArrayList<GroupTransaction> listGTIncome;
		ArrayList<GroupTransaction> listGTSpend;
		float income, spend, balance;
		int itemcount = 0;
		// Each pass covers one month: from sCal to one day before the same day of the next month,
		// after which sCal steps forward to that next-month day. Example: starting on the 1st of a
		// 31-day month, tmpEd is the 31st and sCal moves to the 1st of the next month. The
		// do-while always adds at least one bucket. itemcount is the x position shared by the
		// three entry lists and the label list.
		do {
			Date tmpSd = sCal.getTime();
			labels.add(sCal.getDisplayName(Calendar.MONTH, Calendar.SHORT, getResources().getConfiguration().locale));
			sCal.add(Calendar.MONTH, 1);
			sCal.add(Calendar.DAY_OF_MONTH, -1);
			Date tmpEd = sCal.getTime();
			sCal.add(Calendar.DAY_OF_MONTH, 1);
			
			// Income is summed from the groups fetched with argument 2 and spend from those
			// fetched with argument 1. Balance is income minus spend, so 500 in and 320 out gives
			// a bar of 180.
			listGTIncome = dao.getStatByCat(2, tmpSd, tmpEd);
			listGTSpend = dao.getStatByCat(1, tmpSd, tmpEd);
			
			income = 0;
			spend = 0;
			for(int i = 0;i < listGTIncome.size(); i++){
				income += listGTIncome.get(i).getIncome();
			}
			for(int i = 0;i < listGTSpend.size(); i++){
				spend += listGTSpend.get(i).getSpend();
			}
			balance = income - spend;
			
			incEnt.add(new Entry(itemcount, income));
			outEnt.add(new Entry(itemcount, spend));
			balEnt.add(new BarEntry(itemcount, balance));
			
			itemcount++;
		} while (sCal.before(eCal));

		
		LineData incData = new LineData();
		LineDataSet incDS = new LineDataSet(incEnt, "income");
		incDS.setColor(getResources().getColor(R.color.income_text_color));
		incDS.setDrawValues(false);
		incDS.setAxisDependency(YAxis.AxisDependency.LEFT);
		incData.addDataSet(incDS);
		
		LineData outData = new LineData();
		LineDataSet outDS = new LineDataSet(outEnt, "spend");
		outDS.setColor(getResources().getColor(R.color.spend_text_color));
		outDS.setDrawValues(false);
		outDS.setAxisDependency(YAxis.AxisDependency.LEFT);
		outData.addDataSet(outDS);
		// Only incData goes into the chart, so the spend set is moved into it and the chart gets
		// one LineData with two lines.
		incData.addDataSet(outData.getDataSetByIndex(0));
		
		// colors[0], the spend color, is used for negative bars and colors[1], the income color,
		// for zero or positive bars, as MyBarDataSet.getColor picks them.
		MyBarDataSet set = new MyBarDataSet(balEnt, "balance");

		int colors[] = new int[] { getResources().getColor(R.color.spend_text_color),
				getResources().getColor(R.color.income_text_color) };
		set.setColors(colors);

        BarData bdata = new BarData();
        // A width of 0.5 makes each bar half an x-unit wide around its month index.
        bdata.setBarWidth(0.5f);
        bdata.addDataSet(set);
        
        XAxis xAxis = chaStat.getXAxis();
        // The x values are the integer bucket indices, so each axis value maps straight to the
        // month label at that position.
        xAxis.setValueFormatter(new LabelFormatter(labels));
        
        CombinedData data = new CombinedData();
        data.setData(incData);
        data.setData(bdata);
		
		// setData replaces the previous CombinedData, so a spinner change redraws the chart rather
		// than appending to it.
		chaStat.setData(data);
		chaStat.invalidate();
	}
	
	private void goBack() {
		finish();		
	}
	
	/**
	 * Overrides per-entry coloring so that each bar's color follows the sign of its balance
	 * instead of cycling through the color list.
	 */
	public class MyBarDataSet extends BarDataSet {

		public MyBarDataSet(List<BarEntry> yVals, String label) {
			super(yVals, label);
		}

		@Override
		public int getColor(int index) {

			// dynamic colors depending on the value
			if (getEntryForIndex(index).getY() < 0)
				return mColors.get(0);
			else
				return mColors.get(1);
		}
	}
	
	public class LabelFormatter implements IAxisValueFormatter {

		private final ArrayList<String> mLabels;

		public LabelFormatter(ArrayList<String> labels) {
			mLabels = labels;
		}

		@Override
		public String getFormattedValue(float value, AxisBase axis) {
			// Truncates the axis value to an index into the month labels that loadStat built in
			// step with the entries.
			return mLabels.get((int) value);
		}
	}
	
	private void showAd() {
		// nextInt(10) returns 0 to 9, and the values 0 to 3 show the ad, so about four launches in
		// ten display one.
		Random rand = new Random();
		int n = rand.nextInt(10);
		if(n <= 3)
			StartAppAd.showAd(this);
	}
}
