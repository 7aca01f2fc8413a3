package com.ixnoria.en.money_manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.Contact;
import com.ixnoria.en.money_manager.model.Transaction;
import com.ixnoria.en.money_manager.transaction.TransactionLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

/**
 * Rows written straight into the app's database, for tests that start from existing data, and
 * the user's moves that the screens' tests share.
 */
public class TestSupport {

	public static DAO dao() {
		return new DAO(RuntimeEnvironment.getApplication());
	}

	/** A day of last month (month 0), this month (1) or a later one. */
	public static Date day(int month, int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return cal.getTime();
	}

	public static void addTrans(int catId, int type, double amount, Date date, Contact contact) {
		DAO dao = dao();
		Transaction trans = new Transaction(0, "payee", type, amount, date);
		trans.setCategory(dao.getCategory(catId));
		trans.setContact(contact);
		dao.addTransaction(trans);
	}

	public static Contact addContact(String name, String note) {
		Contact contact = new Contact(0, name, "", note);
		dao().addContact(contact);
		return contact;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts a screen with the given intent, shown and laid out. */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks the spinner row whose item id (a category's or contact's id) is given. */
	public static void select(Spinner spinner, long id) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemIdAtPosition(i) == id) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + id);
	}

	/** Taps the amount of a transaction form, then the calculator's keys. */
	public static void keys(Activity activity, int... ids) {
		activity.findViewById(R.id.txtAmount).performClick();
		TransactionLayout tl = activity.findViewById(R.id.transaction_view);
		for (int id : ids) {
			tl.getCalulatorView().getContentView().findViewById(id).performClick();
		}
	}
}
