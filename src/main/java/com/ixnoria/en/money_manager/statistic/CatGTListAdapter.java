/*
 * Adapts a list of category groups to list rows showing the category icon, name and one total. The
 * type given at construction decides which total and colour each row uses: 1 shows the group's
 * spend in the spend colour, and 2 its income in the income colour. Rows are recycled through a
 * Holder kept in each view's tag, so the child view lookups happen once per inflated view.
 */
package com.ixnoria.en.money_manager.statistic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.model.GroupTransaction;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.ArrayList;

public class CatGTListAdapter extends BaseAdapter {
	Context context;
	ArrayList<GroupTransaction> listGT;
	int type;

	public CatGTListAdapter(Context context,
			ArrayList<GroupTransaction> listTrans, int type) {
		this.context = context;
		this.listGT = listTrans;
		this.type = type;
	}

	public int getCount() {
		return listGT.size();
	}

	public Object getItem(int position) {
		// Positions past the end give null here and id 0 below instead of throwing.
		return (position < listGT.size()) ? listGT.get(position) : null;
	}

	public long getItemId(int position) {
		return (position < listGT.size()) ? listGT.get(position).getId() : 0;
	}

	/**
	 * Caches a row's child views. It is stored as the view tag when the row is inflated and read
	 * back when the view is recycled.
	 */
	public class Holder {
		ImageView imgIcon;
		TextView txtCat;
		TextView txtAmount;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.transaction_list_element, null);

			holder = new Holder();
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.txtCat = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtAmount = (TextView) convertView
					.findViewById(R.id.txtAmount);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// For types 1 and 2, colour and amount are set on every call, because a recycled row still
		// carries the values of the group it showed before.
		if (this.type == 1) {
			holder.txtCat.setTextColor(parent.getResources().getColor(
					R.color.spend_text_color));
			holder.txtAmount.setTextColor(parent.getResources().getColor(
					R.color.spend_text_color));
			holder.txtAmount.setText(Util.getDisplayOfValue(listGT.get(position)
					.getSpend()));
		} else if (this.type == 2) {
			holder.txtCat.setTextColor(parent.getResources().getColor(
					R.color.income_text_color));
			holder.txtAmount.setTextColor(parent.getResources().getColor(
					R.color.income_text_color));
			holder.txtAmount.setText(Util.getDisplayOfValue(listGT.get(position)
					.getIncome()));
		}

		holder.imgIcon.setImageDrawable(parent.getResources().getDrawable(
				listGT.get(position).getCategory().getIcon()));
		String name = listGT.get(position).getCategory().getName();
		holder.txtCat.setText(name);
		return (convertView);
	}
}
