/*
 * Robolectric tests for adding and editing transactions from MainActivity. openAdd builds the main
 * screen, clicks its add button and starts TransactionAddActivity with the intent captured for
 * CODE_ADD_TRANSACTION. It keeps main and started in fields so a test can later hand a result back
 * with receiveResult. The tests cover saving and listing, validation toasts, the spend/income
 * toggle with its contact row, the keypad calculator's arithmetic under two locales, and editing,
 * resetting and confirmed deletion of a stored row.
 */
package com.ixnoria.en.money_manager.transaction;

import static com.ixnoria.en.money_manager.TestSupport.addTrans;
import static com.ixnoria.en.money_manager.TestSupport.dao;
import static com.ixnoria.en.money_manager.TestSupport.idle;
import static com.ixnoria.en.money_manager.TestSupport.keys;
import static com.ixnoria.en.money_manager.TestSupport.select;
import static com.ixnoria.en.money_manager.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.ixnoria.en.money_manager.MainActivity;
import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.model.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TransactionTest {
	/**
	 * Set by openAdd, or by a test that opens an edit, and used to return a finished screen's
	 * result to main.
	 */
	private MainActivity main;
	private ShadowActivity.IntentForResult started;

	private TransactionAddActivity openAdd() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnAddTrans).performClick();
		// Capturing the request lets the test start the add screen with the exact intent main
		// sent.
		started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MainActivity.CODE_ADD_TRANSACTION, started.requestCode);
		TransactionAddActivity add = Robolectric.buildActivity(TransactionAddActivity.class, started.intent).setup().get();
		idle();
		return add;
	}

	@Test
	public void addedTransactionIsSavedAndShownOnItsDay() {
		TransactionAddActivity add = openAdd();
		select((Spinner) add.findViewById(R.id.txtCategory), 14);
		((EditText) add.findViewById(R.id.txtPayee)).setText("Market");
		// Keys 1, 2, +, 3, = compute 12 + 3 = 15.
		keys(add, R.id.button1, R.id.button2, R.id.buttonadd, R.id.button3, R.id.buttoneql);
		assertTrue(((TransactionLayout) add.findViewById(R.id.transaction_view)).getCalulatorView().isShowing());
		assertEquals("15", text(add, R.id.txtAmount));
		add.findViewById(R.id.btnSave).performClick();

		assertTrue(add.isFinishing());
		// The saved row is found under today's date.
		Transaction saved = dao().getTransactionByDay(new Date()).get(0);
		assertEquals("Market", saved.getName());
		assertEquals(15, saved.getAmount(), 0);
		assertEquals(14, saved.getCategory().getId());
		assertEquals(1, saved.getType());
		// After main receives the result, its transaction list holds the new row.
		shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		idle();
		assertEquals(1, ((ListView) main.findViewById(R.id.listTrans)).getCount());
	}

	@Test
	public void saveIsRefusedWithOneToastForEachFault() {
		TransactionAddActivity add = openAdd();
		add.findViewById(R.id.btnSave).performClick();
		// With neither a category nor an amount, both messages arrive in a single toast, joined
		// with no separator.
		assertEquals(add.getString(R.string.addtrans_nocat) + add.getString(R.string.addtrans_noamount),
				ShadowToast.getTextOfLatestToast());

		select((Spinner) add.findViewById(R.id.txtCategory), 14);
		keys(add, R.id.button1);
		// A 1 followed by twenty 0 keys gives 10^20, which save refuses as too big.
		for (int i = 0; i < 20; i++) {
			keys(add, R.id.button0);
		}
		add.findViewById(R.id.btnSave).performClick();
		assertEquals(add.getString(R.string.addtrans_amount_too_big), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// Neither refused save wrote a transaction.
		assertTrue(dao().getAllTransactions().isEmpty());
	}

	@Test
	public void typeToggleSwapsTheCategoriesDebtShowsTheContactRowAndResetClears() {
		TransactionAddActivity add = openAdd();
		Spinner categories = add.findViewById(R.id.txtCategory);
		View contactRow = add.findViewById(R.id.rlContact);
		// The spinner holds the 36 spend categories plus one extra entry.
		assertEquals(36 + 1, categories.getCount());
		add.findViewById(R.id.txtIncome).performClick();
		// Income has 8 categories, again plus one.
		assertEquals(8 + 1, categories.getCount());
		select(categories, 39);
		// Borrow (39) is a debt category, so the contact row shows, and income category 41 hides
		// it as INVISIBLE rather than GONE.
		assertEquals(View.VISIBLE, contactRow.getVisibility());
		select(categories, 41);
		assertEquals(View.INVISIBLE, contactRow.getVisibility());

		((EditText) add.findViewById(R.id.txtPayee)).setText("Boss");
		keys(add, R.id.button5);
		// Reset clears the payee and amount, unchecks the type toggle and returns the spinner to
		// the spend list.
		add.findViewById(R.id.btnReset).performClick();
		assertEquals("", text(add, R.id.txtPayee));
		assertEquals("", text(add, R.id.txtAmount));
		assertFalse(((ToggleButton) add.findViewById(R.id.btnType)).isChecked());
		assertEquals(36 + 1, categories.getCount());
	}

	@Test
	public void calculatorAppliesOperatorsLeftToRight() {
		TransactionAddActivity add = openAdd();
		// Operators apply left to right with no precedence: (2 + 3) × 4 = 20, not 14.
		keys(add, R.id.button2, R.id.buttonadd, R.id.button3, R.id.buttonmul, R.id.button4, R.id.buttoneql);
		assertEquals("20", text(add, R.id.txtAmount));
		// Continuing from 20: (20 - 5) / 3 = 5.
		keys(add, R.id.buttonsub, R.id.button5, R.id.buttondiv, R.id.button3, R.id.buttoneql);
		assertEquals("5", text(add, R.id.txtAmount));
		// Dividing by zero leaves the amount empty.
		keys(add, R.id.buttondiv, R.id.button0, R.id.buttoneql);
		assertEquals("", text(add, R.id.txtAmount));
		// C clears, the second button10 adds no further point, and back removes the 5, leaving
		// "7.".
		keys(add, R.id.buttonC, R.id.button7, R.id.button10, R.id.button10, R.id.button5, R.id.buttonback);
		assertEquals("7.", text(add, R.id.txtAmount));

		// A locale with a decimal comma still shows and reads back a point.
		Locale locale = Locale.getDefault();
		// The finally block restores the default locale so later tests do not run with German
		// formatting.
		Locale.setDefault(Locale.GERMANY);
		try {
			add = openAdd();
			keys(add, R.id.button1, R.id.button0, R.id.buttondiv, R.id.button4, R.id.buttonadd, R.id.button1, R.id.buttoneql);
			// 10 / 4 + 1 = 3.5, shown with a point even though the German locale uses a decimal
			// comma.
			assertEquals("3.5", text(add, R.id.txtAmount));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void tappedRowIsEditedResetDeletedOnlyWhenConfirmed() {
		// addTrans gives the row the payee "payee", which the edit form shows below.
		addTrans(14, 1, 15, new Date(), null);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		ListView list = (ListView) main.findViewById(R.id.listTrans);
		list.performItemClick(list.getChildAt(0), 0, 0);
		started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MainActivity.CODE_EDIT_TRANSACTION, started.requestCode);

		TransactionEditActivity edit = Robolectric.buildActivity(TransactionEditActivity.class, started.intent).setup().get();
		idle();
		assertEquals("payee", text(edit, R.id.txtPayee));
		assertEquals("15", text(edit, R.id.txtAmount));
		assertEquals(14, ((Spinner) edit.findViewById(R.id.txtCategory)).getSelectedItemId());
		((EditText) edit.findViewById(R.id.txtPayee)).setText("Shop");
		// Reset on the edit screen restores the stored values instead of clearing them.
		edit.findViewById(R.id.btnReset).performClick();
		assertEquals("payee", text(edit, R.id.txtPayee));
		// Typed keys replace the loaded 15 rather than extend it, so 2 then 0 saves 20.
		keys(edit, R.id.button2, R.id.button0);
		edit.findViewById(R.id.btnSave).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(20, dao().getAllTransactions().get(0).getAmount(), 0);

		// A second edit screen opens from the same captured intent, now on the updated row.
		edit = Robolectric.buildActivity(TransactionEditActivity.class, started.intent).setup().get();
		edit.findViewById(R.id.btnDelete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Cancelling the confirmation leaves the row in place.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, dao().getAllTransactions().size());
		edit.findViewById(R.id.btnDelete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(dao().getAllTransactions().isEmpty());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
	}
}
