/*
 * Summarises loans across all contacts. It loads one GroupTransaction per group from the DAO, adds
 * their income and spend into overall totals and a balance, then lists the groups sorted by
 * balance. Tapping a row opens LoanDetailActivity for that group and hands the group over as a
 * serializable extra. The totals are computed before sorting, so the list order has no effect on
 * them.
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

public class LoanMainActivity extends Activity {
	private TextView txtBalance, txtIncome, txtSpend, lbIncome, lbSpend;
	private ImageView btnBack;
	
	/**
	 * Created in onCreate and used only there, to read the loan groups.
	 */
	private DAO dao;
	
	private ListView listLoan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_loan_main_activity);

		btnBack    = (ImageView) findViewById(R.id.btnBack);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		txtIncome  = (TextView) findViewById(R.id.txtIncome);
		txtSpend   = (TextView) findViewById(R.id.txtSpend);
		lbIncome   = (TextView) findViewById(R.id.lbIncome);
		lbSpend    = (TextView) findViewById(R.id.lbSpend);
		listLoan   = (ListView) findViewById(R.id.listLoan);
		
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
		
		listLoan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View cell, int pos,
					long id) {
				
				// getItemAtPosition asks the ContactGTListAdapter set below for the row's item,
				// which is cast to GroupTransaction.
				GroupTransaction selectedGT = (GroupTransaction) listView.getItemAtPosition(pos);
				Context context = listView.getContext();
				Intent myIntent = new Intent(context, LoanDetailActivity.class);
				// The key "selectedGT" is what LoanDetailActivity reads; renaming one side without
				// the other leaves the detail screen empty.
				myIntent.putExtra("selectedGT", selectedGT);

				((Activity) context).startActivity(myIntent);
			}

		});
		
		dao = new DAO(this);
		ArrayList<GroupTransaction> listGT = dao.getLoanStat();

		float income = 0.0f;
		float spend = 0.0f;

		// Each group carries its own income and spend sums, so the overall totals are the sums of
		// those; an empty list leaves all three values at 0.
		for (int i = 0; i < listGT.size(); i++) {
			income += listGT.get(i).getIncome();
			spend += listGT.get(i).getSpend();
		}

		float balance = income - spend;

		// Unlike the detail screen, a balance of exactly 0 matches neither branch and keeps the
		// color set in the layout.
		if (balance > 0) {
			txtBalance.setTextColor(getResources().getColor(R.color.income_text_color));
		} else if (balance < 0) {
			txtBalance.setTextColor(getResources().getColor(R.color.spend_text_color));
		}

		txtBalance.setText(Util.getDisplayOfValue(balance));
		txtIncome.setText(Util.getDisplayOfValue(income));
		txtSpend.setText(Util.getDisplayOfValue(spend));

		// ascending by balance
		Collections.sort(listGT, new Comparator<GroupTransaction>() {
			@Override
			public int compare(GroupTransaction lhs, GroupTransaction rhs) {
				// Equal balances return 0, and Collections.sort is stable, so tied groups keep the
				// order getLoanStat returned them in; for example, balances -50, 20, -10 sort to
				// -50, -10, 20.
				if (lhs.getBalance() > rhs.getBalance()) {
					return 1;
				}
				return lhs.getBalance() < rhs.getBalance() ? -1 : 0;
			}

		});

		// The adapter receives the already sorted list, so rows appear in ascending balance order.
		ContactGTListAdapter adapter = new ContactGTListAdapter(this, listGT, false);
		listLoan.setAdapter(adapter);
	}
	
	/**
	 * Closes the screen without setting a result.
	 */
	private void goBack() {
		finish();
	}
}
