/*
 * Shows the categories of the currently chosen type, narrowed by the search box, and reloads the
 * list whenever the type, the search text or a returning child screen changes what should be
 * shown. The type field is the shared state: the toggle sets it and refreshList reads it together
 * with the search text. Both spend and income labels work only by flipping the toggle, so every
 * reload goes through the same refreshList path. Each reload swaps in a new CategoryListAdapter
 * built from a fresh query.
 */
package com.ixnoria.en.money_manager.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.Category;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.ArrayList;

/**
 * Lists the categories of one type (1 spend, 2 income), children under their parents, or those
 * matching the search text. A tapped row opens CategoryEditActivity; the add button opens
 * CategoryAddActivity. The list reloads when either comes back.
 */
public class CategoryManagerActivity extends Activity {
	private ImageView btnBack, btnAdd;
	private ToggleButton btnType;
	private TextView txtSpend, txtIncome;
	private EditText txtSearch;
	private ListView listCat;
	/**
	 * Set to 1 (spend) or 2 (income) by the toggle; refreshList reads it on every reload.
	 */
	private int type;
	private DAO dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_manager_activity);

		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnAdd = (ImageView) findViewById(R.id.btnAdd);
		btnType = (ToggleButton) findViewById(R.id.btnType);
		txtSpend = (TextView) findViewById(R.id.txtSpend);
		txtIncome = (TextView) findViewById(R.id.txtIncome);
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		listCat = (ListView) findViewById(R.id.listCat);

		dao = new DAO(this);
		// Starts on spend, which matches an unchecked toggle.
		type = 1;
		// This runs after the view lookups because refreshList reads txtSearch and writes to
		// listCat.
		refreshList();

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txtSpend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a label only flips the toggle; the reload happens in its change
				// listener. Tapping the side already selected leaves the toggle unchanged, so
				// nothing is reloaded.
				btnType.setChecked(false);
			}
		});
		txtIncome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnType.setChecked(true);
			}
		});
		btnType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means income (2), unchecked means spend (1).
				type = isChecked ? 2 : 1;
				refreshList();
			}
		});
		txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The list is queried again after every edit, so typing "bor" runs three searches,
				// one per letter.
				refreshList();
			}
		});
		btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(v.getContext(), CategoryAddActivity.class), Util.CODE_ADD_CATEGORY);
			}
		});
		listCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent myIntent = new Intent(CategoryManagerActivity.this, CategoryEditActivity.class);
				// Category is Serializable, so the whole tapped row travels in the extra.
				myIntent.putExtra("selectedCat", (Category) parent.getItemAtPosition(position));
				startActivityForResult(myIntent, Util.CODE_EDIT_CATEGORY);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads for any request code and any result, including a cancelled add or edit,
		// so a saved change is never missed.
		refreshList();
	}

	private void refreshList() {
		String keyword = txtSearch.getText().toString();
		// An empty search lists the whole type; otherwise the name search still stays within the
		// chosen type, so a spend name never shows while income is selected.
		ArrayList<Category> list = keyword.isEmpty() ? dao.getCategoryByType(type) : dao.getCategoryByName(type, keyword);
		listCat.setAdapter(new CategoryListAdapter(this, list));
	}
}
