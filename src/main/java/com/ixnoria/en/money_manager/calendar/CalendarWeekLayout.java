/*
 * Compound view that shows one week as a seven-cell grid, with a date title and the list of
 * transactions for the selected day. currentDate is the shared state: grid taps, swipes and the
 * host activity's results move it. Each move is followed by updateCalendar, which rebuilds the
 * week around the date, and showTransactionList, which reloads that day's transactions. Buttons
 * start the month view and the add screen, and list taps start the edit screen, all for results
 * that MainActivity routes back through setCurrentDate. A popup menu, built once, opens the other
 * screens.
 */
package com.ixnoria.en.money_manager.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnoria.en.money_manager.MainActivity;
import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.category.CategoryListAdapter;
import com.ixnoria.en.money_manager.category.CategoryManagerActivity;
import com.ixnoria.en.money_manager.contact.ContactManagerActivity;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.Category;
import com.ixnoria.en.money_manager.model.Transaction;
import com.ixnoria.en.money_manager.statistic.ChartActivity;
import com.ixnoria.en.money_manager.statistic.DebtMainActivity;
import com.ixnoria.en.money_manager.statistic.FlowActivity;
import com.ixnoria.en.money_manager.statistic.InvestMainActivity;
import com.ixnoria.en.money_manager.statistic.LoanMainActivity;
import com.ixnoria.en.money_manager.transaction.TransactionAddActivity;
import com.ixnoria.en.money_manager.transaction.TransactionEditActivity;
import com.ixnoria.en.money_manager.transaction.TransactionListAdapter;
import com.ixnoria.en.money_manager.utility.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

public class CalendarWeekLayout extends LinearLayout {

	private static final String DATE_FORMAT = "EEE, dd/MM/yyyy";
	private DAO dao;
	
	private static final int DAYS_COUNT = 7;
	private String dateFormat;
	/**
	 * Replaced in initControl by the date from the host intent, or by the current time.
	 */
	private Calendar currentDate = Calendar.getInstance(TimeZone.getDefault());
	
	private TransactionListAdapter listAdapter;
	private PopupWindow pwMenu;
	private ListView listMenuItem;
	private TextView txtDate;
	private ImageView addTrans;
	private ImageView btnMenu;
	private ImageView btnMonthView;
	private GridView grid;
	private ArrayList<Transaction> listTrans = null;
	private ListView lvTrans;
	
	/**
	 * Touch-down and touch-up x positions, shared by the grid's and the transaction list's touch
	 * listeners.
	 */
	private float x1,x2;
	/**
	 * Minimum horizontal travel that counts as a swipe, in the pixel units that MotionEvent.getX
	 * reports.
	 */
	static final int MIN_DISTANCE = 120;
	
	public CalendarWeekLayout(Context context) {
		super(context);
	}
	
	public CalendarWeekLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initControl(context, attrs);
	}
	
	public CalendarWeekLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initControl(context, attrs);
	}
	
	/**
	 * Inflation comes first because the later steps look up child views. The date format is loaded
	 * before updateCalendar formats the title, and the views are assigned before the handlers and
	 * the first update use them.
	 */
	private void initControl(Context context, AttributeSet attrs)
	{
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.calendar_week_layout, this);

		// The context is cast to Activity, so this view must live in an Activity. If the host
		// intent has no "selectedDate" Calendar, the value is null and the code falls back to now.
		currentDate = (Calendar)((Activity)this.getContext()).getIntent().getSerializableExtra("selectedDate");
		if(currentDate==null)
			currentDate = Calendar.getInstance();
		
		dao = new DAO(this.getContext());
		
		loadDateFormat(attrs);
		assignUiElements();
		assignClickHandlers();

		updateCalendar();
		
		showTransactionList(currentDate.getTime());
	}
	
	private void loadDateFormat(AttributeSet attrs) {
		// Reads the first attribute of the CalendarMonthLayout styleable. If it is absent,
		// DATE_FORMAT is used, giving an abbreviated weekday followed by day/month/four-digit
		// year.
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarMonthLayout);
		try {
			dateFormat = ta.getString(0);
			if (dateFormat == null)
				dateFormat = DATE_FORMAT;
		} finally {
			// Recycled in finally so the typed array is released even if reading it fails.
			ta.recycle();
		}
	}
	
	private void assignUiElements() {
		btnMenu = (ImageView) findViewById(R.id.btnMenu);
		btnMonthView = (ImageView) findViewById(R.id.btnMonthView);
		txtDate = (TextView)findViewById(R.id.calendar_date_display);
		grid = (GridView)findViewById(R.id.calendar_grid);
		lvTrans = (ListView)findViewById(R.id.listTrans);
		addTrans = (ImageView) findViewById(R.id.btnAddTrans);
		
		// The popup is built here, once, so the menu button only has to show it.
		createPopupMenu(btnMenu);
	}
	
	private void assignClickHandlers() {
		btnMonthView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Context context = getContext();
				Intent myIntent = new Intent(context, CalendarMonthActivity.class);
				// The Calendar travels as a Serializable extra. On RESULT_OK, MainActivity expects
				// the month screen to hand a "selectedDate" back.
				myIntent.putExtra("selectedDate", currentDate);
				((Activity)context).startActivityForResult(myIntent, MainActivity.CODE_MONTH_VIEW);
			}});
		
		btnMenu.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
                if(pwMenu!=null){
                	pwMenu.showAsDropDown(btnMenu, 0, 0);
                }
			}});	
		addTrans.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Context context = getContext();
				Intent myIntent = new Intent(context, TransactionAddActivity.class);
				myIntent.putExtra("selectedDate", currentDate);
				((Activity)context).startActivityForResult(myIntent, MainActivity.CODE_ADD_TRANSACTION);
			}});		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, final View view,
                    int position, long id) {
			    // The tapped cell's Date comes from CalendarDayAdapter.getItem. The grid is then
			    // rebuilt so the selected border moves to that cell.
			    currentDate.setTime((Date)parent.getItemAtPosition(position));
			    updateCalendar();
			    showTransactionList(currentDate.getTime());
            }
        });
		grid.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false below lets the grid still handle the touch, so cell taps keep
				// working alongside swipes.
				switch (event.getAction()){
		            case MotionEvent.ACTION_DOWN:
		            	x1 = event.getX();
		                break;
		            case MotionEvent.ACTION_UP:{
		            	x2 = event.getX();
		                float deltaX = x2 - x1;
		                // horizontal swipe moves one week back or forward
		                if(deltaX > MIN_DISTANCE){
		            		// A finger moving right, for example from x 100 to 250 (a delta of
		            		// 150), goes back a week, and a delta of -150 goes forward a week.
		            		// Deltas from -120 to 120 change nothing.
		            		currentDate.add(Calendar.WEEK_OF_MONTH, -1);
		            	    updateCalendar();		                	
		            	    showTransactionList(currentDate.getTime());
		                }	                
		                else if(deltaX < -MIN_DISTANCE){
		                	currentDate.add(Calendar.WEEK_OF_MONTH, 1);
		            	    updateCalendar();
		            	    showTransactionList(currentDate.getTime());
		                }
		                break;
		            }
		        }
				return false;
			}
        });
		lvTrans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, final View view,
                    int position, long id) {
				Transaction selectedTrans = (Transaction)parent.getItemAtPosition(position);
				Context context = getContext();
				Intent myIntent = new Intent(context, TransactionEditActivity.class);
				myIntent.putExtra("selectedDate", currentDate);
				// The transaction is passed along with the date so the edit screen opens on it.
				// MainActivity handles the result on the same path as an add.
				myIntent.putExtra("selectedTrans", selectedTrans);
				((Activity)context).startActivityForResult(myIntent, MainActivity.CODE_EDIT_TRANSACTION);
            }
        });
		lvTrans.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
		            case MotionEvent.ACTION_DOWN:
		            	x1 = event.getX();
		                break;
		            case MotionEvent.ACTION_UP:{
		            	x2 = event.getX();
		                float deltaX = x2 - x1;
		                if(deltaX > MIN_DISTANCE){
		                	
		                }	                
		                else if(deltaX < -MIN_DISTANCE){
		                	
		                }
		                break;
		            }
		        }
				// Returning false lets the list still handle the touch, so item clicks keep
				// firing.
				return false;
			}
        });
	}

	/**
	 * Stores the given Calendar itself, not a copy. Callers must follow with updateCalendar and
	 * showTransactionList to redraw.
	 */
	public void setCurrentDate(Calendar cal){
		currentDate = cal;
	}	
	
	public void updateCalendar()
	{
		// Same as updateCalendar with no event set.
		updateCalendar(null);
	}
	
	public void updateCalendar(HashSet<Date> events)
	{
		ArrayList<Date> cells = new ArrayList<Date>();
		
		// Cloned so that stepping through the week leaves currentDate untouched.
		Calendar calendar = (Calendar)currentDate.clone();
		
		// offset of the current day from the start of the week
		int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		// move calendar back to the beginning of the current week
		calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);
		
		// fill cells        
		while (cells.size() <  DAYS_COUNT) {
			// DAY_OF_WEEK is 1 for Sunday, so the row starts on Sunday. For a Wednesday, the value
			// 4 gives an offset of 3, and the seven cells run from Sunday to Saturday, crossing
			// into another month when the week does.
			cells.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		// update grid
		grid.setAdapter(new CalendarDayAdapter(getContext(), cells, currentDate.getTime()));
		// update title
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		// The title shows currentDate itself, not the first day of the week.
		String dateTitle = sdf.format(currentDate.getTime());
		txtDate.setText(dateTitle);
	}
    
    public void showTransactionList(Date d){
		// Replaces listTrans and the adapter on each call, so the list shows the DAO's data as of
		// that moment.
		listTrans = dao.getTransactionByDay(d);
		listAdapter = new TransactionListAdapter(this.getContext(), listTrans, false, false); 
		lvTrans.setAdapter(listAdapter);
	}
	
	/**
	 * Create popup menu
	 */
	public void createPopupMenu(View v){
		// The popup is built only on the first call; later calls keep the existing popup and its
		// listener.
		if (pwMenu == null) {
            LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.menu_item_layout, null);
            // The final true makes the popup focusable, so it takes key and touch input while it
            // is open.
            pwMenu = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
            pwMenu.setBackgroundDrawable(new BitmapDrawable());
            // Close the popup on touches outside it
            pwMenu.setOutsideTouchable(true);
            
            listMenuItem = (ListView)customView.findViewById(R.id.listMenuItems);
            // The items come from Util.loadMenuItem, and the click handler below switches on their
            // ids.
            ArrayList<Category> menuItems = Util.loadMenuItem(v.getContext());
            CategoryListAdapter catAdapter = new CategoryListAdapter(v.getContext(), menuItems);
            listMenuItem.setAdapter(catAdapter);
            listMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			public void onItemClick(AdapterView<?> parent, final View view,
                        int position, long id) {
    				Category selectedItem = (Category)parent.getItemAtPosition(position);
    				Context context = null;
    				Intent myIntent = null;
    				// menu item ids as loaded by Util.loadMenuItem
    				switch(selectedItem.getId()){
    				// Each handled id starts its screen with startActivity, not for a result, so
    				// MainActivity.onActivityResult never hears back, and then closes the popup.
    				// An id with no case does nothing and leaves the popup open.
    				case 5:
    					context = getContext();
                        myIntent = new Intent(context, ChartActivity.class);
                        ((Activity)context).startActivity(myIntent);
                        pwMenu.dismiss();
    				break;
    				case 6:
    					context = getContext();
                        myIntent = new Intent(context, FlowActivity.class);
                        ((Activity)context).startActivity(myIntent);
                        pwMenu.dismiss();
    				break;
    				case 8:
    					context = getContext();
                        myIntent = new Intent(context, InvestMainActivity.class);
                        ((Activity)context).startActivity(myIntent);
                        pwMenu.dismiss();
    				break;
    				case 10:
    					context = getContext();
                        myIntent = new Intent(context, LoanMainActivity.class);
                        ((Activity)context).startActivity(myIntent);
                        pwMenu.dismiss();
    				break;
    				case 9:
    					context = getContext();
                        myIntent = new Intent(context, DebtMainActivity.class);
                        ((Activity)context).startActivity(myIntent);
                        pwMenu.dismiss();
    				break;
    				case 2:
    					context = getContext();
                        myIntent = new Intent(context, CategoryManagerActivity.class);
                        ((Activity)context).startActivity(myIntent);
                        pwMenu.dismiss();
    				break;
    				case 3:
    					context = getContext();
                        myIntent = new Intent(context, ContactManagerActivity.class);
                        ((Activity)context).startActivity(myIntent);
                        pwMenu.dismiss();
    				break;
    				case 11:
    					context = getContext();
    			        // Opens the privacy policy page in whichever app handles ACTION_VIEW for
    			        // that web address.
    			        Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
    					Uri.parse("https://www.startapp.com/policy/privacy-policy/"));
    			        ((Activity)context).startActivity(browserIntent);
    					pwMenu.dismiss();
    				break;

    				}
                }
    		});
        }
	}
}
