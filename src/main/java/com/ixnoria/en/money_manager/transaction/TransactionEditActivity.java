/*
 * Edits or deletes an existing transaction that the caller passes in together with its date.
 * TransactionLayout is filled from that transaction. Save checks the form by the same rules as
 * adding and updates the stored record, Reset refills the form from the original, and Delete asks
 * for confirmation before removing the record by id. Save and a confirmed delete both end in
 * goBack, which returns RESULT_OK with the original date. Category and contact picks come back
 * through onActivityResult, and touches outside the amount field hide the keyboard and the
 * calculator.
 */
package com.ixnoria.en.money_manager.transaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.Category;
import com.ixnoria.en.money_manager.model.Contact;
import com.ixnoria.en.money_manager.model.Transaction;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.Calendar;

public class TransactionEditActivity extends Activity {
	private TransactionLayout tl;

	private Button btnSave, btnReset, btnDelete;

	private DAO dao;

	private Calendar currentDate;
	/**
	 * Holds the transaction as it was when the screen opened; Reset copies it back into the form
	 * and Delete uses its id.
	 */
	private Transaction currentTrans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_edit_activity);

		dao = new DAO(this);
		// Both extras are required, because the date and the transaction are dereferenced during
		// setup.
		currentDate = (Calendar) getIntent().getSerializableExtra("selectedDate");
		currentTrans = (Transaction) getIntent().getSerializableExtra("selectedTrans");

		tl = (TransactionLayout) findViewById(R.id.transaction_view);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnReset = (Button) findViewById(R.id.btnReset);
		btnDelete = (Button) findViewById(R.id.btnDelete);

		setupUI(findViewById(R.id.rlBody));

		tl.setDate(currentDate.getTime());
		// setTransaction runs after setDate, so whatever it writes into the form is applied last.
		tl.setTransaction(currentTrans);

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Transaction trans = tl.getTransaction();

				boolean ok = true;
				String alert = "";
				
				// An id of 0 counts as no category, as on the add screen.
				if (trans.getCategory() == null || trans.getCategory().getId() == 0) {
					ok = false;
					alert += getResources().getString(R.string.addtrans_nocat);
				}

				if (trans.getAmount() <= 0) {
					ok = false;
					alert += getResources().getString(R.string.addtrans_noamount);
				}
				
				// Exactly MAX_AMOUNT still passes; only larger amounts are rejected.
				if (trans.getAmount() > Util.MAX_AMOUNT) {
					ok = false;
					alert += getResources().getString(R.string.addtrans_amount_too_big);
				}
				
				if (!ok) {
					Toast.makeText(getApplicationContext(), alert, Toast.LENGTH_SHORT).show();
				} else {
					// Validation passed, so goBack then closes the screen with RESULT_OK.
					dao.updateTransaction(trans);

					goBack();
				}
			}

		});

		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refills the form from currentTrans instead of clearing it, unlike the add
				// screen's resetForm.
				tl.setTransaction(currentTrans);
			}
		});

		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is deleted until the user confirms in this dialog; the No button only
				// dismisses it.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());

				alertDialogBuilder.setTitle(v.getResources().getString(R.string.del_confirm));

				alertDialogBuilder.setMessage(v.getResources().getString(R.string.del_sure));

				alertDialogBuilder.setPositiveButton(v.getResources().getString(R.string.dialog_yes),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						// Deletion uses the id of the transaction as it was opened, not whatever
						// is in the form.
						dao.deleteTransaction(currentTrans.getId());

						dialog.dismiss();

						// The dialog is dismissed before the activity finishes.
						goBack();
					}
				});

				alertDialogBuilder.setNegativeButton(v.getResources().getString(R.string.dialog_no),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {

						dialog.dismiss();
					}
				});

				AlertDialog alert = alertDialogBuilder.create();
				alert.show();
			}
		});
	}

	/**
	 * Save and delete both call this, so the caller gets RESULT_OK with the same date either way
	 * and cannot tell from the result which one happened.
	 */
	private void goBack() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("selectedDate", currentDate);
		setResult(Activity.RESULT_OK, resultIntent);

		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick or a missing extra leaves the current selection in the form.
		switch(requestCode) {
			// pick category
		case Util.CODE_ADD_CATEGORY:
			if (resultCode == Activity.RESULT_OK) {
				Category selectedCat = (Category) data.getSerializableExtra("selectedCat");

				if (selectedCat != null) {
					tl.setSelectedCategory(selectedCat);
				}
			}
			break;

			// pick contact
		case Util.CODE_ADD_CONTACT:
			if (resultCode == Activity.RESULT_OK) {
				Contact selectedContact = (Contact) data.getSerializableExtra("selectedContact");

				if (selectedContact != null) {
					tl.setSelectedContact(selectedContact);
				}								
			}
		}
	}

	/**
	 * Recursive and depth-first over the body; the one view left without the keyboard-hiding
	 * listener is the amount view when it is an EditText.
	 */
	private void setupUI(View view) {
		if (!(view instanceof EditText) || view != tl.getAmountView()) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(TransactionEditActivity.this);
					if (v != tl.getAmountView() && tl.getCalulatorView() != null) {
						tl.getCalulatorView().dismiss();
					}
					// Because the touch is not consumed, each view still handles it normally
					// afterwards.
					return false;
				}
			});
		}

		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	/**
	 * Does nothing when no view has focus.
	 */
	private void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focused = activity.getCurrentFocus();
		if (focused != null) {
			inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}
}
