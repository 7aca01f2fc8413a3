/*
 * Shows one contact's debt history received in the intent extra: the contact name, the totals of
 * type 2 and type 1 transactions, their difference as a balance, and every transaction in a list.
 * onCreate reads the group, sums and colours the figures, then hands the group's transactions to a
 * TransactionListAdapter. The back button just finishes the screen.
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
import com.ixnoria.en.money_manager.utility.Util;

import java.util.ArrayList;

public class DebtDetailActivity extends Activity {

	private TextView txtBalance;
	private TextView txtIncome;
	private TextView txtSpend;
	private TextView txtContact;
	private TextView lbIncome;
	private TextView lbSpend;
	private ImageView btnBack;
	private ListView lvTrans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stats_debt_detail_activity);

		GroupTransaction gt = (GroupTransaction) this.getIntent()
				.getSerializableExtra("selectedGT");

		btnBack = (ImageView) findViewById(R.id.btnBack);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		txtIncome = (TextView) findViewById(R.id.txtIncome);
		txtSpend = (TextView) findViewById(R.id.txtSpend);
		txtContact = (TextView) findViewById(R.id.txtContact);
		lbIncome = (TextView) findViewById(R.id.lbIncome);
		lbSpend = (TextView) findViewById(R.id.lbSpend);
		lvTrans = (ListView) findViewById(R.id.listDebt);

		// The income slot is labelled with the borrow category name in the spend colour, and the
		// spend slot with the pay category name in the income colour, the reverse of the colours
		// used on the chart screen.
		lbIncome.setText(this.getResources()
				.getString(R.string.catname_39_borrow));
		lbIncome.setTextColor(this.getResources().getColor(
				R.color.spend_text_color));
		lbSpend.setText(this.getResources().getString(R.string.catname_12_pay));
		lbSpend.setTextColor(this.getResources().getColor(
				R.color.income_text_color));
		txtIncome.setTextColor(this.getResources().getColor(
				R.color.spend_text_color));
		txtSpend.setTextColor(this.getResources().getColor(
				R.color.income_text_color));

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// Without a group only the back button is wired; the labels stay as set above and no
		// adapter is attached, so the list stays empty.
		if (gt != null) {
			txtContact.setText(gt.getContact().getName() + "");
			ArrayList<Transaction> listTrans = gt.getListTrans();

			float income = 0, spend = 0;
			// Types other than 1 and 2 count toward neither total.
			for (int i = 0; i < listTrans.size(); i++) {
				if (listTrans.get(i).getType() == 2) {
					income += listTrans.get(i).getAmount();
				}
				if (listTrans.get(i).getType() == 1) {
					spend += listTrans.get(i).getAmount();
				}
			}

			// Example: 500 of type 2 and 200 of type 1 give a balance of 300, shown in the spend
			// colour; a balance of zero or less gets the income colour.
			float balance = income - spend;
			if (balance > 0) {
				txtBalance.setTextColor(this.getResources().getColor(
						R.color.spend_text_color));
			} else {
				txtBalance.setTextColor(this.getResources().getColor(
						R.color.income_text_color));
			}
			txtBalance.setText(Util.getDisplayOfValue(balance));
			// These totals come from plain float concatenation, so 500 shows as 500.0, unlike the
			// balance, which goes through Util.getDisplayOfValue.
			txtIncome.setText(income + "");
			txtSpend.setText(spend + "");

			TransactionListAdapter adapter = new TransactionListAdapter(this,
					listTrans, true, true);
			lvTrans.setAdapter(adapter);
		}
	}

	private void goBack() {
		this.finish();
	}

}
