/*
 * Shows a month calendar through CalendarMonthLayout, starting the ad SDK before the layout is
 * inflated. Once the calendar is built, it sometimes shows an ad.
 */
package com.ixnoria.en.money_manager.calendar;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.ixnoria.en.money_manager.R;

import java.util.Date;
import java.util.HashSet;
import java.util.Random;

public class CalendarMonthActivity extends ActionBarActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

		setContentView(R.layout.calendar_month_activity);
		StartAppSDK.setUserConsent(this,"pas",System.currentTimeMillis(),true);
		
		HashSet<Date> events = new HashSet<Date>();
		events.add(new Date());
		
		CalendarMonthLayout cv = (CalendarMonthLayout)findViewById(R.id.calendar_view);
		cv.updateCalendar(events);
		showAd();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * nextInt(10) gives 0 to 9, and only 0, 1 and 2 pass the test, so an ad is shown on about
	 * three in ten creations of this screen.
	 */
	private void showAd() {
		Random rand = new Random();
		int randNum = rand.nextInt(10);
		if(randNum<=2){
			StartAppAd.showAd(this);
		}
	}
}
