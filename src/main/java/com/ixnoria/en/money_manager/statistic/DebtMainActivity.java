/*
 * Shows a debt summary screen. onCreate loads per-contact GroupTransaction totals from the DAO and
 * sums their income and spend into three header figures. It then sorts the groups by balance from
 * highest to lowest and lists them through ContactGTListAdapter. Tapping a row puts that group in
 * the "selectedGT" extra and opens DebtDetailActivity. All of this runs once in onCreate, so the
 * figures stay as they are until the activity is created again.
 */
package com.ixnoria.en.money_manager.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.GroupTransaction;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DebtMainActivity extends Activity {

	private ImageView btnBack;
	private TextView txtBalance;
	private TextView txtIncome;
	private TextView txtSpend;
	private TextView lbIncome;
	private TextView lbSpend;
	private ListView listDebt;
	
	private DAO dao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_debt_main_activity);
		
		btnBack = (ImageView) findViewById(R.id.btnBack);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		txtIncome = (TextView) findViewById(R.id.txtIncome);
		txtSpend = (TextView) findViewById(R.id.txtSpend);
		lbIncome = (TextView) findViewById(R.id.lbIncome);
		lbSpend = (TextView) findViewById(R.id.lbSpend);
		listDebt = (ListView) findViewById(R.id.listDebt);
		
		// The borrow label and the income total take the spend color, while the pay label and the
		// spend total take the income color.
		lbIncome.setText(getResources().getString(R.string.catname_39_borrow));
		lbIncome.setTextColor(getResources().getColor(R.color.spend_text_color));
		lbSpend.setText(getResources().getString(R.string.catname_12_pay));
		lbSpend.setTextColor(getResources().getColor(R.color.income_text_color));
		txtIncome.setTextColor(getResources().getColor(R.color.spend_text_color));
		txtSpend.setTextColor(getResources().getColor(R.color.income_text_color));
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();				
			}
		});
		
		listDebt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {

				// The adapter holds GroupTransaction items, so this cast matches them. The object
				// goes into the intent as a serializable extra, and the detail screen reads it
				// back under the same key. The cast of the list's context to Activity relies on
				// this activity having inflated the list.
				GroupTransaction selectedGT = (GroupTransaction) l.getItemAtPosition(position);
				Context context = l.getContext();
				Intent myIntent = new Intent(context, DebtDetailActivity.class);
				myIntent.putExtra("selectedGT", selectedGT);
				((Activity) context).startActivity(myIntent);
			}
		});
		// Load debt stat
		dao = new DAO(this);
		ArrayList<GroupTransaction> listGT = dao.getDebtStat();
		float income = 0;
		float spend = 0;
		// Example: groups with income 100 and 40 and spend 30 and 90 give income 140, spend 120
		// and balance 20.
		for(int i = 0; i < listGT.size(); i++){
			income += listGT.get(i).getIncome();
			spend += listGT.get(i).getSpend();
		}
		float balance = income - spend;
		// A positive balance takes the spend color and a negative one the income color, in line
		// with the label colors above. A balance of exactly zero keeps the layout's default color.
		if(balance > 0){
			txtBalance.setTextColor(getResources().getColor(R.color.spend_text_color));
		}else if(balance < 0){
			txtBalance.setTextColor(getResources().getColor(R.color.income_text_color));
		}
		txtBalance.setText(Util.getDisplayOfValue(balance));
		txtIncome.setText(Util.getDisplayOfValue(income));
		txtSpend.setText(Util.getDisplayOfValue(spend));
		Collections.sort(listGT, new Comparator<GroupTransaction>() {

			@Override
			public int compare(GroupTransaction o1, GroupTransaction o2) {
				// The arguments are swapped so the largest balance sorts first; balances 5, -2 and
				// 10 come out as 10, 5, -2.
				return Double.compare(o2.getBalance(), o1.getBalance());
			}
		});
		// Passes true where the invest screen passes false; ContactGTListAdapter decides what the
		// flag changes.
		ContactGTListAdapter adapter = new ContactGTListAdapter(this, listGT, true);
		listDebt.setAdapter(adapter);
	}
	
	private void goBack() {
		finish();		
	}
}
