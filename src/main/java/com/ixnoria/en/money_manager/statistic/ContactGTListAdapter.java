/*
 * Adapts a list of contact groups to list rows showing the contact's name, with its note if there
 * is one, and the group's balance. Rows reuse the transaction list element layout and are recycled
 * through a Holder stored in each view's tag. The isInvertColor flag given at construction flips
 * which sign of balance gets the spend colour.
 */
package com.ixnoria.en.money_manager.statistic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.model.GroupTransaction;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.ArrayList;

public class ContactGTListAdapter extends BaseAdapter {
	Context context;
	ArrayList<GroupTransaction> listGT;
	boolean isInvertColor;

	public ContactGTListAdapter(Context context,
			ArrayList<GroupTransaction> listTrans, boolean isInvertColor) {
		this.isInvertColor = isInvertColor;
		this.context = context;
		this.listGT = listTrans;
	}

	public int getCount() {
		return listGT.size();
	}

	public Object getItem(int position) {
		// Positions past the end give null here and id 0 below rather than throwing.
		return (position < listGT.size()) ? listGT.get(position) : null;
	}

	public long getItemId(int position) {
		return (position < listGT.size()) ? listGT.get(position).getId() : 0;
	}

	/**
	 * Holds only the name and amount views; this adapter leaves the layout's icon view untouched.
	 */
	public class Holder {
		TextView txtContact;
		TextView txtBalance;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A view is inflated and its Holder built only when no recycled view is offered; otherwise
		// the tag written here is read back.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.transaction_list_element, null);

			holder = new Holder();
			holder.txtContact = (TextView) convertView
					.findViewById(R.id.txtName);
			holder.txtBalance = (TextView) convertView
					.findViewById(R.id.txtAmount);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Without inversion, a negative balance is spend-coloured and a positive one
		// income-coloured; inversion flips this. A balance of exactly zero stays black, so a
		// recycled row drops an earlier row's colour.
		holder.txtContact.setTextColor(Color.BLACK);
		holder.txtBalance.setTextColor(Color.BLACK);
		if (!isInvertColor) {
			if (listGT.get(position).getBalance() < 0) {
				holder.txtContact.setTextColor(parent.getResources().getColor(
						R.color.spend_text_color));
				holder.txtBalance.setTextColor(parent.getResources().getColor(
						R.color.spend_text_color));
			} else if (listGT.get(position).getBalance() > 0) {
				holder.txtContact.setTextColor(parent.getResources().getColor(
						R.color.income_text_color));
				holder.txtBalance.setTextColor(parent.getResources().getColor(
						R.color.income_text_color));
			}
		} else {
			if (listGT.get(position).getBalance() > 0) {
				holder.txtContact.setTextColor(parent.getResources().getColor(
						R.color.spend_text_color));
				holder.txtBalance.setTextColor(parent.getResources().getColor(
						R.color.spend_text_color));
			} else if (listGT.get(position).getBalance() < 0) {
				holder.txtContact.setTextColor(parent.getResources().getColor(
						R.color.income_text_color));
				holder.txtBalance.setTextColor(parent.getResources().getColor(
						R.color.income_text_color));
			}
		}

		// A non-empty note is appended after a dash, so a contact named A with note B shows as 'A
		// - B'; a null or empty note leaves the name alone.
		String name = listGT.get(position).getContact().getName();
		if (listGT.get(position).getContact().getNote() != null
				&& listGT.get(position).getContact().getNote().length() > 0) {
			name += " - " + listGT.get(position).getContact().getNote();
		}
		holder.txtContact.setText(name);
		// The raw signed balance is passed to Util.getDisplayOfValue for display.
		holder.txtBalance.setText(Util.getDisplayOfValue(listGT.get(position)
				.getBalance()));
		return (convertView);
	}
}
