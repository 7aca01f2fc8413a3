/*
 * Feeds one cell per date to a calendar grid, showing the day number, a mark for today, a border
 * on the selected day, and that day's income and spending totals. The caller passes in the list of
 * dates and the selected day. Each getView call queries the DAO for the cell's transactions, so
 * the totals reflect the database at the moment the cell is drawn.
 */
package com.ixnoria.en.money_manager.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.Transaction;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.ArrayList;
import java.util.Date;

public class CalendarDayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Date selectedDay;
	private ArrayList<Date> days;
	private DAO dao;
	
	public CalendarDayAdapter(Context cxt, ArrayList<Date> days, Date selectedDay) {
		this.selectedDay = selectedDay;
		this.days = days;
		inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dao = new DAO(cxt);
	}

	@Override
	public int getCount() {
		return days != null ? days.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end of the list.
		return (position < days.size() ? days.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0, so callers read dates through getItem instead.
		return 0;
	}
	
	/**
	 * Keeps a cell's three text views in the view's tag so that recycled cells skip findViewById.
	 */
	public class Holder
    {
        TextView txtDay;
        TextView txtIncome;
        TextView txtSpend;
    }
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		Date date = (Date) getItem(position);
		// Date's getMonth is zero-based and getYear counts from 1900. Both sides of each
		// comparison below use the same methods, so these offsets cancel.
		int day = date.getDate();
	    int month = date.getMonth();
	    int year = date.getYear();
	    Date today = new Date();
	    if (view == null) {
	        view = inflater.inflate(R.layout.calendar_day_layout, parent, false);
	        holder = new Holder();
	        holder.txtDay = (TextView) view.findViewById(R.id.txtDay);
	        holder.txtIncome = (TextView) view.findViewById(R.id.txtIncome);
	        holder.txtSpend = (TextView) view.findViewById(R.id.txtSpend);
	        view.setTag(holder);
	    } else
	        holder = (Holder) view.getTag();

	    
	    // Style, colour, backgrounds and totals are reset first because a recycled cell may still
	    // show an earlier cell's today mark, selected border or totals.
	    holder.txtDay.setTypeface(null, Typeface.NORMAL);
	    holder.txtDay.setTextColor(Color.BLACK);
	    holder.txtDay.setBackgroundColor(Color.TRANSPARENT);
	    holder.txtIncome.setBackgroundColor(Color.TRANSPARENT);
	    holder.txtSpend.setBackgroundColor(Color.TRANSPARENT);
	    view.setBackground(null);
	    holder.txtIncome.setText("");
	    holder.txtSpend.setText("");
	    // Greying and the today mark compare against the real current date, not the selected one.
	    // A day outside today's month and year is greyed; inside it, only today's number is bolded
	    // and highlighted.
	    if (month != today.getMonth() || year != today.getYear())
	        holder.txtDay.setTextColor(parent.getResources().getColor(R.color.greyed_out));
	    else if (day == today.getDate()) {
	    	holder.txtDay.setTypeface(null, Typeface.BOLD);
	    	holder.txtDay.setBackgroundColor(parent.getResources().getColor(R.color.calendar_today));
	    	holder.txtIncome.setBackgroundColor(parent.getResources().getColor(R.color.calendar_today));
	    	holder.txtSpend.setBackgroundColor(parent.getResources().getColor(R.color.calendar_today));
	    }

        // The border marks the cell whose day of month and month equal the selected date's.
        if (day == selectedDay.getDate() && month == selectedDay.getMonth()) {
    	    LinearLayout ll = (LinearLayout)view.findViewById(R.id.calendar_day_layout);
    	    ll.setBackground(parent.getResources().getDrawable(R.drawable.calendar_day_selected_border));
        }

	    holder.txtDay.setText(String.valueOf(date.getDate()));
	    // Runs one database query for each cell drawn.
	    ArrayList<Transaction> listTrans = dao.getTransactionByDay(date);
	    float income = 0, spend = 0;
	    // type 2 is income, type 1 is spending
	    for(int i=0; i<listTrans.size(); i++){
	    	// Types other than 1 and 2 add to neither total. For example, an amount of 50 with
	    	// type 2 plus amounts of 30 and 20 with type 1 give income 50 and spend 50.
	    	if(listTrans.get(i).getType()==2)
	    		income += listTrans.get(i).getAmount();
	    	else if(listTrans.get(i).getType()==1)
	    		spend += listTrans.get(i).getAmount();
	    }
	    // A total is shown only when it is positive, so a day with no entries keeps the blank
	    // texts set above.
	    if(income>0)
	    	holder.txtIncome.setText(Util.getDisplayOfValue(income));
	    if(spend>0)
	    	holder.txtSpend.setText(Util.getDisplayOfValue(spend));
	    return view;
	}
}
