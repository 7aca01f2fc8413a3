/*
 * Shows every contact, or only those matched by the search box, through the single refreshList
 * method. It runs once at start, after each edit of the search text, and when the add screen
 * returns. Each reload builds a new ContactListAdapter from a fresh DAO query, so the list always
 * reflects what is stored.
 */
package com.ixnoria.en.money_manager.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.Contact;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.ArrayList;

/**
 * Lists every contact, or those whose name holds the search text; the add button opens
 * ContactAddActivity and the list reloads when it comes back.
 */
public class ContactManagerActivity extends Activity {
	private ImageView btnBack, btnAdd;
	private EditText txtSearch;
	private ListView listContact;
	private DAO dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_manager_activity);

		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnAdd = (ImageView) findViewById(R.id.btnAdd);
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		listContact = (ListView) findViewById(R.id.listContact);

		dao = new DAO(this);
		// This runs after txtSearch is found, because refreshList reads its text.
		refreshList();

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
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
				// Each edit runs a fresh query.
				refreshList();
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(v.getContext(), ContactAddActivity.class), Util.CODE_ADD_CONTACT);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads whatever the result code, so a cancelled add simply shows the same list
		// again.
		refreshList();
	}

	private void refreshList() {
		String keyword = txtSearch.getText().toString();
		// An empty search lists all contacts; any other text goes to the name lookup.
		ArrayList<Contact> list = keyword.isEmpty() ? dao.getAllContacts() : dao.getContactByName(keyword);
		listContact.setAdapter(new ContactListAdapter(this, list));
	}
}
