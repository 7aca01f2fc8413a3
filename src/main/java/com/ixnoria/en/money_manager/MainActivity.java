/*
 * Hosts the week calendar and keeps it in step with the screens it launches. onCreate starts the
 * ad SDK and inflates the layout, which builds the CalendarWeekLayout. onActivityResult later
 * receives the date chosen in the month view, or the date of an added or edited transaction, and
 * makes the week view show that date. The request codes are shared with CalendarWeekLayout, which
 * starts those screens with them.
 */
package com.ixnoria.en.money_manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.ixnoria.en.money_manager.calendar.CalendarWeekLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class MainActivity extends ActionBarActivity {
	private CalendarWeekLayout cv;	
	
    public static final int CODE_MONTH_VIEW = 1;
    public static final int CODE_ADD_TRANSACTION = 2;
    public static final int CODE_EDIT_TRANSACTION = 3;
    public static final int CODE_DELETE_TRANSACTION = 4;
    public static final int CODE_UPDATE_CONTACT = 5;
    public static final int CODE_UPDATE_CATEGORY = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // The ad SDK is set up and its splash ad turned off before the layout is inflated.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
		setContentView(R.layout.main_activity);
		StartAppSDK.setUserConsent (this,"pas",System.currentTimeMillis(),true);
		
		HashSet<Date> events = new HashSet<Date>();
		events.add(new Date());
		
		cv = (CalendarWeekLayout)findViewById(R.id.calendar_view);
		// Rebuilds the week grid, which the layout already built once while being inflated.
		cv.updateCalendar(events);

	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result changes the view, so a cancelled screen leaves the shown week
        // and list as they were. Every accepted result must carry a "selectedDate" Calendar extra.
        switch (requestCode) {

        case CODE_MONTH_VIEW:
            if (resultCode == RESULT_OK) { 
            	Calendar currentDate = (Calendar) data.getSerializableExtra("selectedDate");
            	// The date is replaced before updateCalendar so the grid and title are rebuilt
            	// around it, and then the list is reloaded for that day.
            	cv.setCurrentDate(currentDate);
            	cv.updateCalendar();
            	cv.showTransactionList(currentDate.getTime());
            }
            break;
            
        case CODE_ADD_TRANSACTION:
        case CODE_EDIT_TRANSACTION:
            if (resultCode == RESULT_OK) { 
            	Calendar currentDate = (Calendar) data.getSerializableExtra("selectedDate");
            	cv.setCurrentDate(currentDate);
            	cv.updateCalendar();
            	cv.showTransactionList(currentDate.getTime());
            }
            break;
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything gives an empty options menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
