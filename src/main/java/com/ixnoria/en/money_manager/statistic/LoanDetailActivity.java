/*
 * Shows one contact's loan history. It reads a GroupTransaction handed over in the launching
 * intent, totals its transactions into paid and lent amounts, shows the difference as a colored
 * balance, and lists every transaction with its date. The labels, colors and back button are set
 * up before the null check, so a missing extra still leaves a working screen with empty values.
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

public class LoanDetailActivity extends Activity {
	private TextView txtBalance, txtIncome, txtSpend, txtContact, lbIncome, lbSpend;
	private ImageView btnBack;
	private ListView lvTrans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_loan_detail_activity);

		// The key must match the one LoanMainActivity writes when a row is tapped; a null result
		// is handled further down.
		GroupTransaction gt = (GroupTransaction) getIntent().getSerializableExtra("selectedGT");

		btnBack    = (ImageView) findViewById(R.id.btnBack);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		txtIncome  = (TextView) findViewById(R.id.txtIncome);
		txtSpend   = (TextView) findViewById(R.id.txtSpend);
		txtContact = (TextView) findViewById(R.id.txtContact);
		lbIncome   = (TextView) findViewById(R.id.lbIncome);
		lbSpend    = (TextView) findViewById(R.id.lbSpend);
		lvTrans    = (ListView) findViewById(R.id.listDebt);
		
		lbIncome.setText(getResources().getString(R.string.catname_40_paid));
		lbIncome.setTextColor(getResources().getColor(R.color.income_text_color));
		lbSpend.setText(getResources().getString(R.string.catname_11_loans));
		lbSpend.setTextColor(getResources().getColor(R.color.spend_text_color));
		
		txtIncome.setTextColor(getResources().getColor(R.color.income_text_color));
		txtSpend.setTextColor(getResources().getColor(R.color.spend_text_color));
		
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		
		// Without a group there is nothing to total, so the screen keeps only its labels and back
		// button.
		if (gt == null) {
			return;
		}

		txtContact.setText(gt.getContact().getName()+"");
		
		float income = 0.0f;
		float spend  = 0.0f;
		
		ArrayList<Transaction> listTrans = gt.getListTrans();
		
		// type 2 is income, type 1 is spend
		for (int i=0; i<listTrans.size(); i++) {
			// Types other than 1 and 2 add to neither total but still appear in the list below.
			if (listTrans.get(i).getType() == 2) {
				income += listTrans.get(i).getAmount();
			}
			
			if (listTrans.get(i).getType() == 1) {
				spend += listTrans.get(i).getAmount();
			}
		}
		
		
		// For example, income 500 and spend 200 give a balance of 300, which is shown in the
		// income color.
		float balance = income - spend;

		// Zero is not positive, so an even balance takes the spend color here.
		if (balance > 0) {
			txtBalance.setTextColor(getResources().getColor(R.color.income_text_color));
		} else {
			txtBalance.setTextColor(getResources().getColor(R.color.spend_text_color));
		}

		txtBalance.setText(Util.getDisplayOfValue(balance));
		
		txtIncome.setText(Util.getDisplayOfValue(income));
		txtSpend.setText(Util.getDisplayOfValue(spend));

		// withDate true appends each transaction's date to its name, and isInvertColor false keeps
		// spend rows in the spend color.
		TransactionListAdapter adapter = new TransactionListAdapter(this, listTrans, true, false);
		lvTrans.setAdapter(adapter);

	}
	/**
	 * Closes this screen without a result and returns to whichever activity opened it.
	 */
	private void goBack() {
		finish();
	}
}
