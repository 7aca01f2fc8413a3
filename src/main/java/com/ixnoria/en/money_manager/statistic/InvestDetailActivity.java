/*
 * Shows one investment group passed in the "selectedGT" extra. It writes the contact name, splits
 * the group's transactions into income and spend totals by type, shows their difference, and lists
 * the transactions with TransactionListAdapter. If the extra is missing, only the labels and the
 * back button are set up.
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

public class InvestDetailActivity extends Activity {

	private ImageView btnBack;
	private TextView txtBalance;
	private TextView txtIncome;
	private TextView txtSpend;
	private TextView txtContact;
	private TextView lbIncome;
	private TextView lbSpend;
	private ListView lvTrans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_invest_detail_activity);
		
		// InvestMainActivity writes this extra when a row is tapped. A null result skips the whole
		// block further down.
		GroupTransaction gt =(GroupTransaction) getIntent().getSerializableExtra("selectedGT");
		
		btnBack = (ImageView) findViewById(R.id.btnBack);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		txtIncome = (TextView) findViewById(R.id.txtIncome);
		txtSpend = (TextView) findViewById(R.id.txtSpend);
		txtContact = (TextView) findViewById(R.id.txtContact);
		lbIncome = (TextView) findViewById(R.id.lbIncome);
		lbSpend = (TextView) findViewById(R.id.lbSpend);
		// The transaction list is found under the listDebt id in this screen's layout.
		lvTrans = (ListView) findViewById(R.id.listDebt);
		
		// Income appears under the catname_38_disvest label and spend under the invest label, each
		// in its normal income or spend color.
		lbIncome.setText(getResources().getString(R.string.catname_38_disvest));
		lbIncome.setTextColor(getResources().getColor(R.color.income_text_color));
		lbSpend.setText(getResources().getString(R.string.catname_10_invest));
		lbSpend.setTextColor(getResources().getColor(R.color.spend_text_color));
		txtIncome.setTextColor(getResources().getColor(R.color.income_text_color));
		txtSpend.setTextColor(getResources().getColor(R.color.spend_text_color));
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();				
			}
		});
		
		if(gt != null){
			txtContact.setText("" + gt.getContact().getName());
			
			ArrayList<Transaction> listTrans = gt.getListTrans();
			float income = 0;
			float spend = 0;
			// Type 2 adds to income and type 1 to spend, and any other type is ignored. Example:
			// amounts 200 (type 2), 150 (type 1) and 50 (type 1) give income 200, spend 200 and
			// balance 0.
			for(int i = 0; i < listTrans.size(); i++){
				if(listTrans.get(i).getType() == 2){
					income += listTrans.get(i).getAmount();
				}
				if(listTrans.get(i).getType() == 1){
					spend += listTrans.get(i).getAmount();
				}
			}
			float balance = income - spend;
			// A zero balance falls into the else branch here and takes the spend color.
			if(balance > 0){
				txtBalance.setTextColor(getResources().getColor(R.color.income_text_color));
			}else{
				txtBalance.setTextColor(getResources().getColor(R.color.spend_text_color));
			}
			txtBalance.setText(Util.getDisplayOfValue(balance));
			txtIncome.setText(Util.getDisplayOfValue(income));
			txtSpend.setText(Util.getDisplayOfValue(spend));
			
			// TransactionListAdapter decides what the two boolean flags change.
			TransactionListAdapter adapter = new TransactionListAdapter(this, listTrans, true, false);
			lvTrans.setAdapter(adapter);
		}
	}

	private void goBack() {
		finish();		
	}
}
