/*
 * Backs a ListView of transactions by turning each one into a row with its category icon, name and
 * formatted amount, colored by transaction type. The list passed in is held directly and read on
 * every call. Rows are recycled through a Holder stored in each view's tag, so findViewById runs
 * once per inflated row. Two flags chosen at construction add the date to the name and swap the
 * spend and income colors.
 */
package com.ixnoria.en.money_manager.transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.model.Transaction;
import com.ixnoria.en.money_manager.utility.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TransactionListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference, so each call reads whatever the list contains at the time it runs.
	 */
	ArrayList<Transaction> listTrans;
	
	boolean withDate;
	boolean isInvertColor;
	
	public TransactionListAdapter(Context context, ArrayList<Transaction> listTrans, boolean withDate, boolean isInvertColor) {
		this.withDate = withDate;
		this.isInvertColor = isInvertColor;

		this.context = context;
		this.listTrans = listTrans;
	}
	
	@Override
	public int getCount() {
		return listTrans.size();
	}

	@Override
	public Object getItem(int pos) {
		// Out-of-range positions yield null instead of throwing.
		return pos < listTrans.size() ? listTrans.get(pos) : null;
	}

	@Override
	public long getItemId(int pos) {
		// Returns the transaction's own id, or 0 for an out-of-range position.
		return pos< listTrans.size() ? listTrans.get(pos).getId() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;

		// A new row is inflated and its child views cached in a Holder; a recycled row reuses the
		// Holder from its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.transaction_list_element, null);
			
			holder = new Holder();
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtAmount = (TextView) convertView.findViewById(R.id.txtAmount);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The category supplies both the icon resource and, below, the row's name text.
		holder.imgIcon.setImageDrawable(parent.getResources().getDrawable(listTrans.get(position).getCategory().getIcon()));

		// type 1 is spend, type 2 is income; inverted mode swaps the colors
		if (!isInvertColor) {
			if (listTrans.get(position).getType() == 1) {
				holder.txtName.setTextColor(parent.getResources().getColor(R.color.spend_text_color));
				holder.txtAmount.setTextColor(parent.getResources().getColor(R.color.spend_text_color));
			} else if (listTrans.get(position).getType() == 2) {
				holder.txtName.setTextColor(parent.getResources().getColor(R.color.income_text_color));
				holder.txtAmount.setTextColor(parent.getResources().getColor(R.color.income_text_color));
			}
		} else {
			if (listTrans.get(position).getType() == 2) {
				holder.txtName.setTextColor(parent.getResources().getColor(R.color.spend_text_color));
				holder.txtAmount.setTextColor(parent.getResources().getColor(R.color.spend_text_color));
			} else if (listTrans.get(position).getType() == 1) {
				holder.txtName.setTextColor(parent.getResources().getColor(R.color.income_text_color));
				holder.txtAmount.setTextColor(parent.getResources().getColor(R.color.income_text_color));
			}
		}
		
		String name = listTrans.get(position).getCategory().getName();
		
		// With withDate the name gains the transaction date in dd/MM/yyyy form in parentheses; if
		// formatting throws, the name is shown without the date.
		if (withDate) {
			String dateFormat = "dd/MM/yyyy";
		    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		    try {
				name += " ("+sdf.format(listTrans.get(position).getDate())+")";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
				
		holder.txtName.setText(name);
		
		// The amount goes through Util.getDisplayOfValue, the same formatter the loan screens use
		// for their totals.
		holder.txtAmount.setText(Util.getDisplayOfValue(listTrans.get(position).getAmount()));
		
		return convertView;
	}
	
	/**
	 * Caches a row's three child views so getView only has to set their contents.
	 */
	public class Holder {
		ImageView imgIcon;
		TextView txtName, txtAmount;
	}
}
