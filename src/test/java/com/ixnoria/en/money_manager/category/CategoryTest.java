/*
 * Exercises the category screens through Robolectric against the app's starting category rows. It
 * adds a category from the transaction form and gets it back as the selected item. It checks the
 * name rules on the add form and the manager's type switch, search and launching of the add and
 * edit screens. Last, it checks the edit form's rename, move, reset and delete rules.
 */
package com.ixnoria.en.money_manager.category;

import static com.ixnoria.en.money_manager.TestSupport.addTrans;
import static com.ixnoria.en.money_manager.TestSupport.dao;
import static com.ixnoria.en.money_manager.TestSupport.day;
import static com.ixnoria.en.money_manager.TestSupport.idle;
import static com.ixnoria.en.money_manager.TestSupport.select;
import static com.ixnoria.en.money_manager.TestSupport.start;
import static com.ixnoria.en.money_manager.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.model.Category;
import com.ixnoria.en.money_manager.transaction.TransactionAddActivity;
import com.ixnoria.en.money_manager.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	/**
	 * Passes the stored category as "selectedCat", the same extra the manager puts on a tapped
	 * row.
	 */
	private static CategoryEditActivity edit(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryEditActivity.class);
		return start(CategoryEditActivity.class, intent.putExtra("selectedCat", dao().getCategory(id)));
	}

	/** Opens a category form's icon popup and taps the icon at this position. */
	private static void pickIcon(Activity form, int position) {
		// The icon image opens a popup grid, and tapping a cell view picks that icon.
		form.findViewById(R.id.imgIcon).performClick();
		GridView icons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridIcon);
		icons.getAdapter().getView(position, null, icons).performClick();
	}

	@Test
	public void categoryAddedFromTheTransactionFormComesBackSelected() {
		Intent formIntent = new Intent(RuntimeEnvironment.getApplication(), TransactionAddActivity.class);
		// The transaction form needs a "selectedDate" Calendar extra.
		TransactionAddActivity form = start(TransactionAddActivity.class, formIntent.putExtra("selectedDate", Calendar.getInstance()));
		form.findViewById(R.id.btnAddCat).performClick();
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Util.CODE_ADD_CATEGORY, started.requestCode);

		CategoryAddActivity add = start(CategoryAddActivity.class, started.intent);
		((EditText) add.findViewById(R.id.txtName)).setText("Snacks");
		select((Spinner) add.findViewById(R.id.spnParent), 19);
		pickIcon(add, 4);
		add.findViewById(R.id.btnSave).performClick();

		// The new category is expected to get id 45.
		Category saved = dao().getCategory(45);
		assertEquals("Snacks", saved.getName());
		assertEquals(19, saved.getParent().getId());
		// The saved icon is the entry of Util.IC_NAME_LIST at the tapped position.
		assertEquals(Util.IC_NAME_LIST[4], saved.getIcon());
		// No type was chosen, so the new category is saved as spend (1).
		assertEquals(1, saved.getType());
		// The add screen's result is handed back by hand, the way the framework would return it.
		shadowOf(form).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		idle();
		// The form's category spinner now has the new category selected.
		assertEquals(45, ((Spinner) form.findViewById(R.id.txtCategory)).getSelectedItemId());
	}

	@Test
	public void nameIsRequiredAndUniqueUnderTheChosenParent() {
		// In touch mode, as on a phone, the form opens with its name field focused, which hiding the keyboard needs.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		CategoryAddActivity add = start(CategoryAddActivity.class, new Intent());
		assertEquals(add.findViewById(R.id.txtName), add.getWindow().getDecorView().findFocus());
		add.findViewById(R.id.btnSave).performClick();
		// Saving with an empty name shows the no-name toast.
		assertEquals(add.getString(R.string.catadd_noname), ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.txtName)).setText("GAS");
		select((Spinner) add.findViewById(R.id.spnParent), 4);
		add.findViewById(R.id.btnSave).performClick();
		assertEquals(add.getString(R.string.catadd_name_existed), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		// Parent 0 means top level, and there the same name is accepted.
		select((Spinner) add.findViewById(R.id.spnParent), 0);
		add.findViewById(R.id.btnSave).performClick();
		assertTrue(add.isFinishing());
		assertEquals(0, dao().getCategory(45).getParent().getId());
	}

	@Test
	public void managerListsEachTypeSearchesAndOpensAddAndEdit() {
		CategoryManagerActivity manager = start(CategoryManagerActivity.class, new Intent());
		ListView list = manager.findViewById(R.id.listCat);
		// The manager opens on spend and lists 36 categories; switching to income lists 8, and the
		// search "bor" leaves 2 of them.
		assertEquals(36, list.getCount());
		manager.findViewById(R.id.txtIncome).performClick();
		assertEquals(8, list.getCount());
		((EditText) manager.findViewById(R.id.txtSearch)).setText("bor");
		assertEquals(2, list.getCount());
		((EditText) manager.findViewById(R.id.txtSearch)).setText("");

		manager.findViewById(R.id.btnAdd).performClick();
		ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
		assertEquals(Util.CODE_ADD_CATEGORY, started.requestCode);
		assertEquals(CategoryAddActivity.class.getName(), started.intent.getComponent().getClassName());
		CategoryAddActivity add = start(CategoryAddActivity.class, started.intent);
		// Switching the add form to income makes Bonus the ninth income category.
		add.findViewById(R.id.txtIncome).performClick();
		((EditText) add.findViewById(R.id.txtName)).setText("Bonus");
		add.findViewById(R.id.btnSave).performClick();
		shadowOf(manager).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(9, list.getCount());

		// With the search empty, row 2 of the income list is category 39.
		list.performItemClick(null, 2, 0);
		started = shadowOf(manager).getNextStartedActivityForResult();
		assertEquals(Util.CODE_EDIT_CATEGORY, started.requestCode);
		assertEquals(39, ((Category) started.intent.getSerializableExtra("selectedCat")).getId());
	}

	@Test
	public void editRenamesAndDeletesOnlyEmptyCategoriesOutsideDebt() {
		// A sibling's name is refused; Reset also undoes a picked icon.
		CategoryEditActivity edit = edit(5);
		// The original icon is recorded so the check after Reset can compare against it.
		int icon = dao().getCategory(5).getIcon();
		pickIcon(edit, 4);
		// Reset drops the picked icon, so the save below keeps category 5's original icon.
		edit.findViewById(R.id.btnReset).performClick();
		((EditText) edit.findViewById(R.id.txtName)).setText("Repair");
		edit.findViewById(R.id.btnSave).performClick();
		assertEquals(edit.getString(R.string.catadd_name_existed), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		((EditText) edit.findViewById(R.id.txtName)).setText("Petrol");
		edit.findViewById(R.id.btnSave).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(icon, dao().getCategory(5).getIcon());

		// Category 14 opens with its stored name and the spend type label, and is then renamed and
		// moved under parent 19 in one save.
		edit = edit(14);
		assertEquals("Groceries", text(edit, R.id.txtName));
		assertEquals(edit.getString(R.string.category_spend), text(edit, R.id.txtType));
		((EditText) edit.findViewById(R.id.txtName)).setText("Food");
		select((Spinner) edit.findViewById(R.id.spnParent), 19);
		edit.findViewById(R.id.btnSave).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("Food", dao().getCategory(14).getName());
		assertEquals(19, dao().getCategory(14).getParent().getId());

		// Category 13 now has a transaction, so deleting it is refused with a toast and the row
		// remains.
		addTrans(13, 1, 5, day(1, 1), null);
		edit = edit(13);
		edit.findViewById(R.id.btnDelete).performClick();
		assertEquals(edit.getString(R.string.cant_del_cat), ShadowToast.getTextOfLatestToast());
		assertNotNull(dao().getCategory(13));

		// Category 8 has no transactions: delete asks for confirmation, and the positive button
		// removes the row and closes the form.
		edit = edit(8);
		edit.findViewById(R.id.btnDelete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click be handled before the row is checked.
		idle();
		assertNull(dao().getCategory(8));
		assertTrue(edit.isFinishing());

		// For category 39 the edit form opens with both save and delete disabled.
		edit = edit(39);
		assertFalse(edit.findViewById(R.id.btnSave).isEnabled());
		assertFalse(edit.findViewById(R.id.btnDelete).isEnabled());
	}
}
