/*
 * Exercises the DAO directly against the Robolectric application context. It covers the seeded
 * categories and their attribute order in the compiled XML, and contact and category create,
 * update, search and delete. It also covers transaction queries by day, period and type, the
 * two-year cleanup, and the grouped statistics for debt, loans, investment and category. A new DAO
 * is built before each test, and rows are inserted through the TestSupport helpers addContact and
 * addTrans, so each assertion reads back what those helpers wrote.
 */
package com.ixnoria.en.money_manager.dao;

import static com.ixnoria.en.money_manager.TestSupport.addContact;
import static com.ixnoria.en.money_manager.TestSupport.addTrans;
import static com.ixnoria.en.money_manager.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.model.Category;
import com.ixnoria.en.money_manager.model.Contact;
import com.ixnoria.en.money_manager.model.GroupTransaction;
import com.ixnoria.en.money_manager.model.Transaction;
import com.ixnoria.en.money_manager.utility.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private Context context;
	private DAO dao;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		dao = new DAO(context);
	}

	/**
	 * Maps categories to their names so a whole ordering can be compared in one assertion.
	 */
	private static List<String> names(List<Category> cats) {
		ArrayList<String> names = new ArrayList<String>();
		for (Category cat : cats) {
			names.add(cat.getName());
		}
		return names;
	}

	@Test
	public void firstStartSeedsTheCategoriesUnderTheirXmlIds() throws Exception {
		// parents[id - 1] is the expected parent of category id, with 0 meaning a root; for
		// example, ids 2 and 3 sit under 1 and ids 38 to 40 under 37.
		int[] parents = {0, 1, 1, 0, 4, 4, 4, 0, 0, 9, 9, 9, 0, 0, 0, 15, 15, 15, 0, 19, 19, 19, 19, 0, 0, 0, 0, 0,
				28, 28, 28, 28, 28, 28, 28, 0, 0, 37, 37, 37, 0, 0, 0, 0};
		for (int id = 1; id <= 44; id++) {
			Category cat = dao.getCategory(id);
			assertEquals(context.getString(Util.CATEGORY_NAME_LIST[id - 1]), cat.getName());
			assertEquals(parents[id - 1], cat.getParent().getId());
			// Ids 1 to 36 are spend categories (type 1) and ids 37 to 44 are income (type 2).
			assertEquals(id <= 36 ? 1 : 2, cat.getType());
		}
		// Exactly 44 categories are seeded, so id 45 does not exist yet.
		assertNull(dao.getCategory(45));
		assertEquals(Arrays.asList("Invest", "Loans", "Pay", "Disvest", "Borrow", "Paid"), Arrays.asList(
				dao.getCategory(10).getName(), dao.getCategory(11).getName(), dao.getCategory(12).getName(),
				dao.getCategory(38).getName(), dao.getCategory(39).getName(), dao.getCategory(40).getName()));

		// loadInitCategory reads the attributes by position: the compiled XML must keep their order.
		XmlResourceParser xrp = context.getResources().getXml(R.xml.category_list);
		// The empty loop advances the parser to the first "category" start tag, whose attributes
		// are then checked in order.
		while (xrp.next() != XmlResourceParser.START_TAG || !xrp.getName().equals("category")) {
		}
		assertEquals(Arrays.asList("id", "icon", "name", "parent", "type"), Arrays.asList(xrp.getAttributeName(0),
				xrp.getAttributeName(1), xrp.getAttributeName(2), xrp.getAttributeName(3), xrp.getAttributeName(4)));
	}

	@Test
	public void contactsAreAddedWithTheirIdUpdatedSearchedAndDeleted() {
		Contact ann = addContact("Ann", "");
		Contact bob = addContact("Bob", "");
		assertEquals("Ann", dao.getContact(ann.getId()).getName());
		assertEquals("Bob", dao.getContact(bob.getId()).getName());

		ann.setName("Anna");
		ann.setNote("work");
		dao.updateContact(ann);
		assertEquals("work", dao.getAllContacts().get(0).getNote());
		// After the rename to "Anna", "NN" matches it but not "Bob", so the search is a
		// case-insensitive substring match; an empty string matches both contacts.
		assertEquals(1, dao.getContactByName("NN").size());
		assertEquals(2, dao.getContactByName("").size());

		// A contact counts as empty until a transaction refers to it.
		assertTrue(dao.isEmptyContact(bob.getId()));
		addTrans(12, 1, 5, day(1, 1), bob);
		assertFalse(dao.isEmptyContact(bob.getId()));

		dao.deleteContact(ann.getId());
		assertNull(dao.getContact(ann.getId()));
	}

	@Test
	public void categoriesAreListedRootsThenChildrenAndSearchedThroughChildren() {
		ArrayList<Category> spend = dao.getCategoryByType(1);
		assertEquals(36, spend.size());
		// Each root is followed by its own children: Bank with Charge and Rate, then Car with Gas,
		// Repair and Service.
		assertEquals(Arrays.asList("Bank", "Charge", "Rate", "Car", "Gas", "Repair", "Service"), names(spend.subList(0, 7)));
		ArrayList<Category> incomeRoots = dao.getCategoryParentByType(2);
		assertEquals(Arrays.asList("Debt", "Gift", "Others", "Salary", "Saving"), names(incomeRoots));
		// Debt, the first income root, carries its three children 38 to 40.
		assertEquals(3, incomeRoots.get(0).getChildren().size());

		// Searching "wat" finds the child Water and brings its parent Utility along ahead of it;
		// "car" matches the root Car alone, without its children.
		assertEquals(Arrays.asList("Utility", "Water"), names(dao.getCategoryByName(1, "wat")));
		assertEquals(Arrays.asList("Car"), names(dao.getCategoryByName(1, "car")));
		assertTrue(dao.getCategoryByName(2, "wat").isEmpty());
	}

	@Test
	public void categoriesAreAddedWithTheirIdAndDeletedWithTheirChildren() {
		// The id 0 passed in is replaced by addCategory with the stored id, which is why mine
		// reads 45 after the 44 seeded rows.
		Category mine = new Category(0, "Mine");
		mine.setType(1);
		mine.setIcon(R.drawable.ic_01_bank);
		dao.addCategory(mine);
		Category kid = new Category(0, "Kid");
		kid.setType(1);
		kid.setIcon(R.drawable.ic_02_currency_exchange);
		kid.setParent(mine);
		dao.addCategory(kid);
		assertEquals(45, mine.getId());
		assertEquals(mine.getId(), dao.getCategory(kid.getId()).getParent().getId());

		kid.setName("Child");
		dao.updateCategory(kid);
		// The renamed child is seen through its parent's children list.
		assertEquals("Child", dao.getCategory(mine.getId()).getChildren().get(0).getName());

		// A category with a child is not empty even without transactions, while a leaf stays empty
		// until a transaction uses it.
		assertFalse(dao.isEmptyCat(mine.getId()));
		assertTrue(dao.isEmptyCat(kid.getId()));
		addTrans(kid.getId(), 1, 3, day(1, 1), null);
		assertFalse(dao.isEmptyCat(kid.getId()));

		// Deleting the parent removes its child as well.
		dao.deleteCategory(mine.getId());
		assertNull(dao.getCategory(mine.getId()));
		assertNull(dao.getCategory(kid.getId()));
	}

	@Test
	public void transactionsAreFoundByDayAndPeriodUpdatedDeletedAndCleanedUp() {
		// Three rows go on day(0, 10), day(0, 20) and day(1, 1), plus one dated three years back
		// for the cleanup below.
		addTrans(14, 1, 10, day(0, 10), null);
		addTrans(41, 2, 100, day(0, 20), null);
		addTrans(14, 1, 5, day(1, 1), null);
		Calendar old = Calendar.getInstance();
		old.add(Calendar.YEAR, -3);
		addTrans(14, 1, 1, old.getTime(), null);

		assertEquals(1, dao.getTransactionByDay(day(0, 10)).size());
		// Both boundary days are included: the 10 on day(0, 10) and the income of 100 on day(0,
		// 20).
		assertEquals(2, dao.getTransactions(day(0, 10), day(0, 20)).size());
		// The third argument filters by type, and only the income of 100 is type 2.
		assertEquals(1, dao.getTransactions(day(0, 1), day(0, 28), 2).size());
		assertEquals(100, dao.getTransactions(day(0, 1), day(0, 28), 2).get(0).getAmount(), 0);

		Transaction trans = dao.getTransactionByDay(day(0, 10)).get(0);
		trans.setAmount(12);
		trans.setDate(day(0, 20));
		dao.updateTransaction(trans);
		// Moving the 10 to day(0, 20) and changing it to 12 leaves that day with two rows.
		assertEquals(2, dao.getTransactionByDay(day(0, 20)).size());
		assertEquals(12, dao.getTransaction(trans.getId()).getAmount(), 0);
		// Category 14 is "Groceries", and updating the amount and date keeps the category.
		assertEquals("Groceries", dao.getTransaction(trans.getId()).getCategory().getName());

		dao.deleteTransaction(trans.getId());
		assertNull(dao.getTransaction(trans.getId()));
		// Four rows minus the deleted one leave three, and the cleanup then drops only the
		// three-year-old row.
		assertEquals(3, dao.getAllTransactions().size());
		dao.deleteTransactionOlderThan2Years();
		assertEquals(2, dao.getAllTransactions().size());
	}

	@Test
	public void statisticsGroupByContactFamilyAndByCategory() {
		Contact ann = addContact("Ann", "");
		Contact bob = addContact("Bob", "");
		addTrans(39, 2, 500, day(1, 1), ann);
		addTrans(12, 1, 200, day(1, 1), ann);
		addTrans(11, 1, 300, day(1, 1), bob);
		addTrans(40, 2, 100, day(1, 1), bob);
		addTrans(10, 1, 50, day(1, 1), ann);
		addTrans(14, 1, 10, day(1, 2), null);
		addTrans(14, 1, 15, day(1, 3), null);
		addTrans(14, 1, 99, day(0, 3), null);

		// Debt pairs Borrow (39) with Pay (12) per contact: Ann's 500 borrowed minus 200 paid
		// gives 300, and Bob, with no rows in those categories, is left out.
		ArrayList<GroupTransaction> debt = dao.getDebtStat();
		assertEquals(1, debt.size());
		assertEquals(ann.getId(), debt.get(0).getContact().getId());
		assertEquals(300, debt.get(0).getBalance(), 0);
		// Loans pair Paid (40) with Loans (11): Bob's 100 paid minus 300 lent gives -200.
		ArrayList<GroupTransaction> loans = dao.getLoanStat();
		assertEquals(bob.getId(), loans.get(0).getContact().getId());
		assertEquals(-200, loans.get(0).getBalance(), 0);
		// Ann's Invest (10) row shows its 50 as spend.
		ArrayList<GroupTransaction> invest = dao.getInvestStat();
		assertEquals(1, invest.size());
		assertEquals(50, invest.get(0).getSpend(), 0);

		// The two Groceries spends in range, 10 and 15, merge into one row of 25, while the 99 and
		// the day(1, 1) rows fall outside the range.
		ArrayList<GroupTransaction> byCat = dao.getStatByCat(1, day(1, 2), day(1, 3));
		assertEquals(1, byCat.size());
		assertEquals(14, byCat.get(0).getCategory().getId());
		assertEquals(25, byCat.get(0).getSpend(), 0);
		// Every row in that range is a spend, so type 2 returns nothing.
		assertTrue(dao.getStatByCat(2, day(1, 2), day(1, 3)).isEmpty());
	}
}
