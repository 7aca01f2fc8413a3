/*
 * Shows the transactions of one category group, newest first, with a back button that finishes the
 * screen. onCreate reads the group from the intent extra, titles the screen with the category
 * name, sorts the group's own transaction list in place and hands it to a TransactionListAdapter.
 */
package com.ixnoria.en.money_manager.statistic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.model.GroupTransaction;
import com.ixnoria.en.money_manager.model.Transaction;
import com.ixnoria.en.money_manager.transaction.TransactionListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CatDetailActivity extends Activity {

	private ListView lvTrans;
	private ImageView btnBack;
	private TextView txtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stats_chart_detail_activity);

		// The extra key must match the one ChartActivity uses when it starts this screen from a
		// category row.
		GroupTransaction gt = (GroupTransaction) this.getIntent()
				.getSerializableExtra("selectedGT");

		btnBack = (ImageView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		lvTrans = (ListView) findViewById(R.id.listTrans);

		txtTitle.setText(gt.getCategory().getName() + "");

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		ArrayList<Transaction> listTrans = gt.getListTrans();
		// Comparing o2 to o1 reverses date order, so the latest transaction is at the top.
		Collections.sort(listTrans, new Comparator<Transaction>() {
			public int compare(Transaction o1, Transaction o2) {
				return o2.getDate().compareTo(o1.getDate());
			}
		});

		TransactionListAdapter adapter = new TransactionListAdapter(this,
				listTrans, true, false);
		lvTrans.setAdapter(adapter);
	}

	private void goBack() {
		this.finish();
	}

}
