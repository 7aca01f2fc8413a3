/*
 * Lets the user enter a new transaction for a date passed in by the caller, then validates it and
 * stores it through the DAO. The form itself lives in TransactionLayout: this activity seeds it
 * with the date and passes on category and contact picks that arrive through onActivityResult. On
 * a valid save it returns RESULT_OK with the same date so the caller can refresh. Touches on the
 * body's views hide the keyboard and close the amount calculator, and some saves show an ad.
 */
package com.ixnoria.en.money_manager.transaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.Category;
import com.ixnoria.en.money_manager.model.Contact;
import com.ixnoria.en.money_manager.model.Transaction;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.Calendar;
import java.util.Random;

public class TransactionAddActivity extends Activity {
	private TransactionLayout tl;

	private Button btnSave, btnReset;

	private DAO dao;

	private Calendar currentDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ad SDK is set up before the layout is inflated, and showAd below uses the SDK set up
		// here.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.disableSplash();
		setContentView(R.layout.transaction_add_activity);
		StartAppSDK.setUserConsent (this, 
        "pas", 
        System.currentTimeMillis(),
        true);

		dao = new DAO(this);
		// The caller has to supply "selectedDate", because it is dereferenced a few lines below
		// and handed back unchanged on save.
		currentDate = (Calendar) getIntent().getSerializableExtra("selectedDate");

		tl = (TransactionLayout) findViewById(R.id.transaction_view);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnReset = (Button) findViewById(R.id.btnReset);

		// Must run after tl is assigned, because setupUI compares each view against tl's amount
		// view while attaching listeners.
		setupUI(findViewById(R.id.rlBody));

		tl.setDate(currentDate.getTime());

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Transaction trans = tl.getTransaction();

				boolean ok = true;
				// Messages are concatenated so every failed check is reported in one toast; for
				// example, an amount of 0 with no category shows both the no-category and the
				// no-amount text.
				String alert = "";
				
				// A category id of 0 is treated the same as having no category.
				if (trans.getCategory() == null || trans.getCategory().getId() == 0) {
					ok = false;
					alert += getResources().getString(R.string.addtrans_nocat);
				}

				if (trans.getAmount() <= 0) {
					ok = false;
					alert += getResources().getString(R.string.addtrans_noamount);
				}
				
				// The amount is compared as a double against MAX_AMOUNT; exactly MAX_AMOUNT still passes.
				if (trans.getAmount() > Util.MAX_AMOUNT) {
					ok = false;
					alert += getResources().getString(R.string.addtrans_amount_too_big);
				}
				
				if (!ok) {
					Toast.makeText(getApplicationContext(), alert, Toast.LENGTH_SHORT).show();
				} else {
					// Reached only when every check passed; the activity then finishes with
					// RESULT_OK and the original date.
					dao.addTransaction(trans);
					
					showAd();

					Intent resultIntent = new Intent();
					resultIntent.putExtra("selectedDate", currentDate);

					Activity act = (Activity) v.getContext();
					act.setResult(Activity.RESULT_OK, resultIntent);
					act.finish();
				}
			}

		});

		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tl.resetForm();
			}

		});
	}
	
	private void showAd() {
		Random rd = new Random();
		
		// nextInt(10) yields 0 to 9, and only 0, 1 and 2 pass, so about 3 saves in 10 show an ad.
		if (rd.nextInt(10) <= 2) {
			StartAppAd.showAd(this);
		}		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each case reads the extra key its picker is expected to set; a cancelled pick or a null
		// extra leaves the form unchanged.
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
	 * Walks the view tree depth-first from the given root and attaches a touch listener to each
	 * view; the one view skipped is the amount view when it is an EditText.
	 */
	private void setupUI(View view) {
		if (!(view instanceof EditText) || view != tl.getAmountView()) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(TransactionAddActivity.this);
					// The calculator is closed only for touches outside the amount view, and the
					// null check covers the case where it has not been created.
					if (v != tl.getAmountView() && tl.getCalulatorView() != null) {
						tl.getCalulatorView().dismiss();
					}
					// Returning false leaves the touch unconsumed, so buttons and fields still get
					// their normal click and focus handling.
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
	 * With no focused view there is no window token to hide the keyboard from, so the call is
	 * skipped.
	 */
	private void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focused = activity.getCurrentFocus();
		if (focused != null) {
			inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}
}
