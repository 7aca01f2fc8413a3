/*
 * Shows the investment summary. onCreate loads per-contact GroupTransaction totals from
 * getInvestStat and sums them into income, spend and balance header figures. It then sorts the
 * groups by balance from lowest to highest and lists them. Tapping a row passes that group as the
 * "selectedGT" extra to InvestDetailActivity. Everything is computed once in onCreate.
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

public class InvestMainActivity extends Activity {

	private ImageView btnBack;
	private TextView txtBalance;
	private TextView txtIncome;
	private TextView txtSpend;
	private TextView lbIncome;
	private TextView lbSpend;
	private ListView listInvest;
	
	private DAO dao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_invest_main_activity);
		
		btnBack = (ImageView) findViewById(R.id.btnBack);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		txtIncome = (TextView) findViewById(R.id.txtIncome);
		txtSpend = (TextView) findViewById(R.id.txtSpend);
		lbIncome = (TextView) findViewById(R.id.lbIncome);
		lbSpend = (TextView) findViewById(R.id.lbSpend);
		listInvest = (ListView) findViewById(R.id.listInvest);
		
		// Income keeps the income color under the catname_38_disvest label, and spend keeps the
		// spend color under the invest label.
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
		
		listInvest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {

				// The tapped item is a GroupTransaction from the adapter. The cast of the list's
				// context to Activity relies on this activity having inflated the list.
				GroupTransaction selectedGT = (GroupTransaction) l.getItemAtPosition(position);
				Context context = l.getContext();
				Intent myIntent = new Intent(context, InvestDetailActivity.class);
				myIntent.putExtra("selectedGT", selectedGT);
				((Activity) context).startActivity(myIntent);
			}
		});
		// Load invest stat
		dao = new DAO(this);
		ArrayList<GroupTransaction> listGT = dao.getInvestStat();
		float income = 0;
		float spend = 0;
		// The totals add every group's income and spend. Groups (300 in, 500 out) and (100 in, 0
		// out) give income 400, spend 500 and balance -100.
		for(int i = 0; i < listGT.size(); i++){
			income += listGT.get(i).getIncome();
			spend += listGT.get(i).getSpend();
		}
		float balance = income - spend;
		// Positive balances use the income color and negative ones the spend color; zero keeps the
		// layout default.
		if(balance > 0){
			txtBalance.setTextColor(getResources().getColor(R.color.income_text_color));
		}else if(balance < 0){
			txtBalance.setTextColor(getResources().getColor(R.color.spend_text_color));
		}
		txtBalance.setText(Util.getDisplayOfValue(balance));
		txtIncome.setText(Util.getDisplayOfValue(income));
		txtSpend.setText(Util.getDisplayOfValue(spend));
		Collections.sort(listGT, new Comparator<GroupTransaction>() {

			@Override
			public int compare(GroupTransaction o1, GroupTransaction o2) {
				// Ascending order puts the most negative balance first: balances 5, -2 and 10 sort
				// to -2, 5, 10.
				return Double.compare(o1.getBalance(), o2.getBalance());
			}
		});
		// Passes false where the debt screen passes true; ContactGTListAdapter decides what the
		// flag changes.
		ContactGTListAdapter adapter = new ContactGTListAdapter(this, listGT, false);
		listInvest.setAdapter(adapter);
	}
	
	private void goBack() {
		finish();		
	}
}
