/*
 * Robolectric tests that drive contacts through the app's screens. In the first, a contact is
 * created from the transaction form's contact button, handed back to the form through its activity
 * result, saved on a debt, and read back on the debt screen. The second checks that the add screen
 * rejects a blank name, and the third that the manager lists, filters and adds contacts. Results
 * pass between activities by feeding the started intent, the result code and the result intent
 * back through receiveResult. The database is reached through the TestSupport dao() and seeding
 * helpers.
 */
package com.ixnoria.en.money_manager.contact;

import static com.ixnoria.en.money_manager.TestSupport.addContact;
import static com.ixnoria.en.money_manager.TestSupport.dao;
import static com.ixnoria.en.money_manager.TestSupport.idle;
import static com.ixnoria.en.money_manager.TestSupport.keys;
import static com.ixnoria.en.money_manager.TestSupport.select;
import static com.ixnoria.en.money_manager.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.model.Contact;
import com.ixnoria.en.money_manager.statistic.DebtMainActivity;
import com.ixnoria.en.money_manager.transaction.TransactionAddActivity;
import com.ixnoria.en.money_manager.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	@Test
	public void contactAddedFromTheFormIsKeptOnTheDebtAndShownInDebt() {
		Intent formIntent = new Intent(RuntimeEnvironment.getApplication(), TransactionAddActivity.class);
		TransactionAddActivity form = Robolectric.buildActivity(TransactionAddActivity.class,
				formIntent.putExtra("selectedDate", Calendar.getInstance())).setup().get();
		idle();
		// Category 12 ("Pay" in DaoTest) sits under debt category 9, which is what makes the
		// contact row visible here.
		select((Spinner) form.findViewById(R.id.txtCategory), 12);
		assertEquals(View.VISIBLE, form.findViewById(R.id.rlContact).getVisibility());
		form.findViewById(R.id.btnAddContact).performClick();
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Util.CODE_ADD_CONTACT, started.requestCode);

		// The add screen starts with the exact intent the form sent, so its result can be matched
		// back to the CODE_ADD_CONTACT request.
		ContactAddActivity add = start(ContactAddActivity.class, started.intent);
		((EditText) add.findViewById(R.id.txtName)).setText("Ann");
		((EditText) add.findViewById(R.id.txtNote)).setText("neighbour");
		add.findViewById(R.id.btnAdd).performClick();
		assertTrue(add.isFinishing());
		// Until this result reaches the form, the form has not been given Ann, and the spinner
		// check below depends on it.
		shadowOf(form).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		idle();
		// No contacts existed before, so the first stored contact is Ann, and her database id must
		// equal the spinner's selected item id.
		Contact ann = dao().getAllContacts().get(0);
		assertEquals(ann.getId(), ((Spinner) form.findViewById(R.id.txtContact)).getSelectedItemId());
		// Keys 5 then 0 enter an amount of 50.
		keys(form, R.id.button5, R.id.button0);
		form.findViewById(R.id.btnSave).performClick();

		DebtMainActivity debt = Robolectric.buildActivity(DebtMainActivity.class).setup().get();
		ListView rows = debt.findViewById(R.id.listDebt);
		assertEquals(1, rows.getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Ann - neighbour", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
		// A spend of 50 on Pay shows as -50 against Ann, and the row joins name and note with " -
		// ".
		assertEquals("-50", ((TextView) row.findViewById(R.id.txtAmount)).getText().toString());
	}

	@Test
	public void nameIsRequired() {
		ContactAddActivity add = start(ContactAddActivity.class, new Intent());
		add.findViewById(R.id.btnAdd).performClick();
		assertEquals(add.getString(R.string.contactadd_noname), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertTrue(dao().getAllContacts().isEmpty());
	}

	@Test
	public void managerListsSearchesAndShowsAnAddedContact() {
		addContact("Ann", "neighbour");
		addContact("Bob", "");
		ContactManagerActivity manager = Robolectric.buildActivity(ContactManagerActivity.class).setup().get();
		ListView list = manager.findViewById(R.id.listContact);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Manager rows put a tab before the same "name - note" text, unlike the debt list.
		assertEquals("\tAnn - neighbour", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
		((EditText) manager.findViewById(R.id.txtSearch)).setText("bo");
		// Bob is the only match even though Ann's note "neighbour" also contains "bo", so the
		// filter matches names only, and lower-case "bo" still finds "Bob".
		assertEquals(1, list.getCount());
		((EditText) manager.findViewById(R.id.txtSearch)).setText("");

		manager.findViewById(R.id.btnAdd).performClick();
		ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
		assertEquals(Util.CODE_ADD_CONTACT, started.requestCode);
		ContactAddActivity add = start(ContactAddActivity.class, started.intent);
		((EditText) add.findViewById(R.id.txtName)).setText("Cid");
		add.findViewById(R.id.btnAdd).performClick();
		// Once the result is received, the same list object now counts three contacts.
		shadowOf(manager).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(3, list.getCount());
	}
}
