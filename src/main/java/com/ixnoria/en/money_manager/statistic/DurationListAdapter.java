/*
 * Backs the duration spinner with a plain list of display strings. It inflates one centered text
 * row per entry and reuses recycled rows through the Holder stored as the view tag.
 */
package com.ixnoria.en.money_manager.statistic;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnoria.en.money_manager.R;

import java.util.ArrayList;

public class DurationListAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> listDura;
	
	public DurationListAdapter(Context context, ArrayList<String> listDuration) {
		this.context = context;
		this.listDura = listDuration;
	}

	@Override
	public int getCount() {
		return listDura.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end yields null instead of throwing.
		return position < listDura.size() ? listDura.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must identify entries by position or text, as
		// FlowActivity does.
		return 0;
	}

	public class Holder {
		TextView txtName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated only when no recycled view is given. The Holder stored as the tag
		// spares the findViewById lookup when a row is reused.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.contact_list_view_layout, null);

			holder = new Holder();
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String name = listDura.get(position);
		holder.txtName.setText(name);

		return convertView;
	}

}
