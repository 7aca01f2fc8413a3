/*
 * Stores and reads contacts, categories and transactions in a local SQLite database through one
 * writable handle that the constructor opens and every method then shares. Rows are keyed by
 * SQLite's rowid, which the readers select explicitly and map by column name into model objects.
 * Categories form a parent/child tree in which parentId 0 marks a top-level entry, and the readers
 * rebuild children by querying on parentId. A transaction's day is stored as a Julian day number
 * computed by SQLite's julianday() when it is written, and read back as yyyy-MM-dd text through
 * date(issueDate). The statistic methods loop over contacts or categories, run one transaction
 * query for each, and wrap every non-empty result in a GroupTransaction whose balance
 * calculBalance computes.
 */
package com.ixnoria.en.money_manager.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnoria.en.money_manager.model.Category;
import com.ixnoria.en.money_manager.model.Contact;
import com.ixnoria.en.money_manager.model.GroupTransaction;
import com.ixnoria.en.money_manager.model.Transaction;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Each instance builds its own DBHelper and keeps the database handle open for its whole life,
 * because no method here closes it.
 */
public class DAO {
    /**
     * Held only so the constructor can obtain the database from it.
     */
    private DBHelper dbHelper;
    /**
     * Every read and write in the class goes through this one handle.
     */
    private SQLiteDatabase db;
    public DAO(Context ctx) {
        dbHelper = new DBHelper(ctx);
        // The handle is opened eagerly, so a DAO can run queries as soon as it is constructed.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * The rowid is not put in cv, so SQLite assigns a fresh id whatever ctc.getId() held before.
     */
    public void addContact(Contact ctc) {
        ContentValues cv = new ContentValues();
        cv.put("name", ctc.getName());
        cv.put("phoneNumber", ctc.getPhoneNumber());
        cv.put("note", ctc.getNote());
        // The new rowid goes back on the object, so a caller can hand it on and select it by id.
        ctc.setId((int) db.insert("tblContact", null, cv));
    }

    /**
     * All three columns of the row whose rowid equals ctc.getId() are overwritten; if no row
     * matches, update changes nothing and raises no error.
     */
    public void updateContact(Contact ctc) {
        ContentValues cv = new ContentValues();
        cv.put("name", ctc.getName());
        cv.put("phoneNumber", ctc.getPhoneNumber());
        cv.put("note", ctc.getNote());
        db.update("tblContact", cv, "rowid=" + ctc.getId(), null);
    }

    /**
     * Only the contact row is removed, and transactions with this contactId are left as they are.
     * isEmptyContact reports whether any such transactions exist.
     */
    public void deleteContact(int id) {
        db.delete("tblContact", "rowid=" + id, null);
    }

    /**
     * Returns every contact sorted by name. An empty table gives an empty list rather than null,
     * because moveToFirst fails and the loop is skipped.
     */
    public ArrayList<Contact> getAllContacts() {
        // rowid is named explicitly because SELECT * does not include SQLite's hidden rowid
        // column, and the getColumnIndex("rowid") calls below need it.
        Cursor cursor = db.rawQuery("SELECT rowid,* FROM tblContact ORDER BY name", null);
        ArrayList<Contact> listCtc = new ArrayList<>();
        Contact ctc;
        int id;
        String name;
        String phoneNumber;
        String note;
        // moveToFirst guards the do/while loop, so the body runs only when at least one row exists
        // and then once for each row.
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("rowid"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
                note = cursor.getString(cursor.getColumnIndex("note"));
                ctc = new Contact(id, name, phoneNumber, note);
                listCtc.add(ctc);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listCtc;
    }

    /**
     * Returns null when no row has this rowid. For example, contactId 0, which is stored for
     * transactions without a contact, matches nothing because SQLite assigns rowids from 1, so the
     * transaction readers attach a null contact.
     */
    public Contact getContact(int id) {
        Cursor cursor = db.rawQuery("SELECT rowid,* FROM tblContact WHERE rowid=" + id, null);
        Contact ctc = null;
        int idC;
        String name;
        String phoneNumber;
        String note;
        if (cursor.moveToFirst()) {
            idC = cursor.getInt(cursor.getColumnIndex("rowid"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
            note = cursor.getString(cursor.getColumnIndex("note"));
            ctc = new Contact(idC, name, phoneNumber, note);
        }
        cursor.close();
        return ctc;
    }

    /**
     * Substring search: the argument is wrapped in % and bound as a parameter, so "an" matches
     * both "Anna" and "Dan". SQLite's LIKE ignores case for ASCII letters, and any % or _ inside
     * name also acts as a wildcard.
     */
    public ArrayList<Contact> getContactByName(String name) {
        Cursor cursor = db.rawQuery("SELECT rowid,* FROM tblContact WHERE name LIKE ? ORDER BY name",
                new String[]{"%" + name + "%"});
        ArrayList<Contact> listCtc = new ArrayList<>();
        Contact ctc;
        int id;
        String curName;
        String phoneNumber;
        String note;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("rowid"));
                curName = cursor.getString(cursor.getColumnIndex("name"));
                phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
                note = cursor.getString(cursor.getColumnIndex("note"));
                ctc = new Contact(id, curName, phoneNumber, note);
                listCtc.add(ctc);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listCtc;
    }

    /**
     * Only the presence of a first row matters, so the result is true exactly when no transaction
     * refers to this contact.
     */
    public boolean isEmptyContact(int id) {
        boolean isEmpty = true;
        Cursor cursor = db
                .rawQuery("SELECT rowid, * FROM tblTransaction WHERE contactId = " + id
                        , null);
        if (cursor.moveToFirst()) {
            isEmpty = false;
        }
        cursor.close();
        return isEmpty;
    }

    /**
     * A category without a parent is stored with parentId 0, which is the value the readers use to
     * pick out top-level categories.
     */
    public void addCategory(Category cat) {
        ContentValues cv = new ContentValues();
        cv.put("name", cat.getName());
        cv.put("type", cat.getType());
        cv.put("icon", cat.getIcon());
        if (cat.getParent() != null) {
            cv.put("parentId", cat.getParent().getId());
        } else {
            cv.put("parentId", 0);
        }
        // The assigned rowid is written back onto cat so that it can serve as a parent for later
        // inserts.
        cat.setId((int) db.insert("tblCategory", null, cv));
    }

    /**
     * Changing the parent moves this row under another category. Its own children keep pointing at
     * its id, so they move with it.
     */
    public void updateCategory(Category cat) {
        ContentValues cv = new ContentValues();
        cv.put("name", cat.getName());
        cv.put("type", cat.getType());
        cv.put("icon", cat.getIcon());
        if (cat.getParent() != null) {
            cv.put("parentId", cat.getParent().getId());
        } else {
            cv.put("parentId", 0);
        }
        db.update("tblCategory", cv, "rowid=" + cat.getId(), null);
    }

    /**
     * Deletes the row and then its direct children, one level deep. Transactions with either
     * categoryId are not touched; isEmptyCat reports whether any remain.
     */
    public void deleteCategory(int id) {
        db.delete("tblCategory", "rowid=" + id, null);
        db.delete("tblCategory", "parentId=" + id, null);
    }

    /**
     * Only top-level categories are in the returned list, sorted by name, with their children
     * hanging off getChildren() rather than appearing in the list itself.
     */
    public ArrayList<Category> getCategoryParentByType(int type) {
        Cursor cursor = db.rawQuery(
                "SELECT rowid,* FROM tblCategory WHERE parentId = 0 AND type =" + type + " ORDER BY name", null);
        ArrayList<Category> listCats = new ArrayList<>();
        Category cat;
        Category parent;
        int id;
        String name;
        int icon;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("rowid"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                icon = cursor.getInt(cursor.getColumnIndex("icon"));
                cat = new Category(id, name);
                cat.setType(type);
                cat.setIcon(icon);
                // A placeholder parent with id 0 is used instead of null, so callers reading
                // getParent().getId() get the top-level marker without a null check.
                parent = new Category();
                parent.setId(0);
                cat.setParent(parent);
                // Get sub categories
                Cursor cursor2 = db.rawQuery("SELECT rowid,* FROM tblCategory WHERE parentId = " + id, null);
                if (cursor2.moveToFirst()) {
                    do {
                        Category cat2;
                        int id2;
                        id2 = cursor2.getInt(cursor2.getColumnIndex("rowid"));
                        // getCategory loads the child together with its whole subtree through
                        // further queries, one for each category reached.
                        cat2 = getCategory(id2);
                        // getCategory gives the child a placeholder parent that holds only an id,
                        // so it is replaced here with the full object and the link works in both
                        // directions.
                        cat2.setParent(cat);
                        cat.getChildren().add(cat2);
                    } while (cursor2.moveToNext());
                }
                cursor2.close();
                listCats.add(cat);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listCats;
    }

    /**
     * Flattens one level of the tree into the list: each top-level category is followed directly
     * by its children in name order. For example, parents A and B with a child A1 give [A, A1, B].
     * Grandchildren appear only inside getChildren(), not in the list.
     */
    public ArrayList<Category> getCategoryByType(int type) {
        Cursor cursor = db.rawQuery(
                "SELECT rowid,* FROM tblCategory WHERE parentId = 0 AND type =" + type + " ORDER BY name",
                null);
        ArrayList<Category> listCats = new ArrayList<>();
        Category cat;
        Category parent;
        int id;
        String name;
        int icon;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("rowid"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                icon = cursor.getInt(cursor.getColumnIndex("icon"));
                cat = new Category(id, name);
                cat.setType(type);
                cat.setIcon(icon);
                parent = new Category();
                // The WHERE clause fixes parentId at 0 here, so this placeholder always carries id
                // 0.
                parent.setId(cursor.getInt(cursor.getColumnIndex("parentId")));
                cat.setParent(parent);
                // The parent is added before its children are queried, which keeps each parent
                // directly ahead of its own children in the list.
                listCats.add(cat);
                Cursor cursor2 = db.rawQuery(
                        "SELECT rowid,* FROM tblCategory WHERE parentId = " + id + " ORDER BY name",
                        null);
                if (cursor2.moveToFirst()) {
                    do {
                        Category cat2;
                        int id2;
                        id2 = cursor2.getInt(cursor2.getColumnIndex("rowid"));
                        cat2 = getCategory(id2);
                        cat2.setParent(cat);
                        cat.getChildren().add(cat2);
                        // Each child sits both in the flat list and in its parent's children, as
                        // the same object.
                        listCats.add(cat2);
                    } while (cursor2.moveToNext());
                }
                cursor2.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listCats;
    }

    /**
     * Returns top-level categories of the given type that either match the keyword themselves or
     * have a matching child, each followed by its matching children only. For example, keyword
     * "lun" with a parent Food and children Lunch and Snacks gives [Food, Lunch], and Snacks is
     * left out.
     */
    public ArrayList<Category> getCategoryByName(int type, String keyword) {
        String pattern = "%" + keyword + "%";
        // The IN subquery collects the parentIds of matching rows of this type, which brings in a
        // parent whose own name does not match. The same pattern is bound twice, once for each
        // LIKE.
        Cursor cursor = db.rawQuery("SELECT rowid,* FROM tblCategory WHERE parentId = 0 AND ((type =" + type + " "
                + "AND name LIKE ?) OR rowid IN (SELECT parentId FROM tblCategory "
                + "WHERE type =" + type + " AND name LIKE ?)) ORDER BY name", new String[]{pattern, pattern});
        ArrayList<Category> listCats = new ArrayList<>();
        Category cat;
        Category parent;
        int id;
        String name;
        int icon;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("rowid"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                icon = cursor.getInt(cursor.getColumnIndex("icon"));
                cat = new Category(id, name);
                cat.setType(type);
                cat.setIcon(icon);
                parent = new Category();
                parent.setId(cursor.getInt(cursor.getColumnIndex("parentId")));
                cat.setParent(parent);
                listCats.add(cat);
                // Unlike getCategoryByType, the child query repeats the type and name filter, so
                // unmatched siblings are neither listed nor attached to the parent.
                Cursor cursor2 = db.rawQuery(
                        "SELECT rowid,* FROM tblCategory WHERE parentId = " + id + " AND type =" + type
                                + " AND name LIKE ?", new String[]{pattern});
                if (cursor2.moveToFirst()) {
                    do {
                        Category cat2;
                        int id2;
                        id2 = cursor2.getInt(cursor2.getColumnIndex("rowid"));
                        cat2 = getCategory(id2);
                        cat2.setParent(cat);
                        cat.getChildren().add(cat2);
                        listCats.add(cat2);
                    } while (cursor2.moveToNext());
                }
                cursor2.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listCats;
    }

    /**
     * Builds the category with its full subtree, recursing once for each descendant, and returns
     * null when no row has this id.
     */
    public Category getCategory(int id) {
        Category result = null;
        Cursor cursor = db.rawQuery("SELECT rowid, * FROM tblCategory WHERE rowid =" + id, null);
        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int icon = cursor.getInt(cursor.getColumnIndex("icon"));
            int parentId = cursor.getInt(cursor.getColumnIndex("parentId"));

            result = new Category(id, name);
            result.setType(type);
            result.setIcon(icon);
            // The parent is only an id-bearing placeholder, so a caller needing the parent's name
            // or icon must load it separately; the list readers above replace it for the children
            // they attach.
            Category parent = new Category();
            parent.setId(parentId);
            result.setParent(parent);
            // Each child loads its own descendants in the recursive call, so the query count grows
            // with the size of the subtree.
            Cursor cursor2 = db.rawQuery("SELECT rowid, * FROM tblCategory WHERE parentId = " + id, null);
            if (cursor2.moveToFirst()) {
                do {
                    Category cat2;
                    int id2;
                    id2 = cursor2.getInt(cursor2.getColumnIndex("rowid"));
                    cat2 = getCategory(id2);
                    cat2.setParent(result);
                    result.getChildren().add(cat2);
                } while (cursor2.moveToNext());
            }
            cursor2.close();
        }
        cursor.close();
        return result;
    }

    /**
     * A category counts as empty only when it has no child categories and no transactions; the
     * transaction query runs only if the child check found nothing.
     */
    public boolean isEmptyCat(int id) {
        boolean isEmpty = true;
        Cursor cursor = db
                .rawQuery("SELECT rowid, * FROM tblCategory WHERE parentId = " + id, null);
        if (cursor.moveToFirst()) {
            isEmpty = false;
        } else {
            // The first cursor is closed before the variable is reassigned, because the close
            // below reaches only the second cursor.
            cursor.close();
            cursor = db.rawQuery("SELECT rowid, * FROM tblTransaction WHERE categoryId = " + id, null);
            if (cursor.moveToFirst()) {
                isEmpty = false;
            }
        }
        cursor.close();
        return isEmpty;
    }

    public void addTransaction(Transaction trans) {
        // The day is formatted in the device's default time zone and the time of day is dropped,
        // so any two moments on the same local day store the same value.
        TimeZone tz = TimeZone.getDefault();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(tz);
        // SQLite turns the yyyy-MM-dd text into a Julian day number at midnight UTC of that day, a
        // whole number plus .5. Values of that size fall in a range where a float steps in
        // quarters, so getFloat keeps them exactly.
        Cursor cursor = db.rawQuery("select julianday('" + df.format(trans.getDate()) + "') as jday", null);
        // The value stays 0 only if the query returns no row.
        float date = 0;
        if (cursor.moveToFirst()) {
            date = cursor.getFloat(cursor.getColumnIndex("jday"));
        }
        cursor.close();
        ContentValues cv = new ContentValues();
        // trans must carry a category, because getCategory().getId() is read without a null check.
        cv.put("categoryId", trans.getCategory().getId());
        cv.put("name", trans.getName());
        cv.put("type", trans.getType());
        cv.put("amount", trans.getAmount());
        cv.put("issueDate", date);
        // A transaction without a contact is stored with contactId 0 rather than NULL.
        if (trans.getContact() != null) {
            cv.put("contactId", trans.getContact().getId());
        } else {
            cv.put("contactId", 0);
        }
        // The new rowid is not copied back onto trans, so trans.getId() keeps whatever value it
        // held before the insert.
        db.insert("tblTransaction", null, cv);
    }

    /**
     * The date is converted the same way as in addTransaction, so rows written by either method
     * compare alike in the date queries below.
     */
    public void updateTransaction(Transaction trans) {
        // get date as julian value from sqlite
        TimeZone tz = TimeZone.getDefault();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(tz);
        Cursor cursor = db.rawQuery("select julianday('" + df.format(trans.getDate()) + "') as jday", null);
        float date = 0;
        if (cursor.moveToFirst()) {
            date = cursor.getFloat(cursor.getColumnIndex("jday"));
        }
        cursor.close();
        ContentValues cv = new ContentValues();
        // As with inserts, a category is required, and a null contact is stored as 0.
        cv.put("categoryId", trans.getCategory().getId());
        cv.put("name", trans.getName());
        cv.put("type", trans.getType());
        cv.put("amount", trans.getAmount());
        cv.put("issueDate", date);
        if (trans.getContact() != null) {
            cv.put("contactId", trans.getContact().getId());

        } else {
            cv.put("contactId", 0);
        }
        // The row whose rowid equals trans.getId() has all its columns replaced; if the id matches
        // no row, nothing is written.
        db.update("tblTransaction", cv, "rowid=" + trans.getId(), null);
    }

    public void deleteTransaction(int id) {
        db.delete("tblTransaction", "rowid=" + id, null);
    }

    // Remove transactions which is older than 2 years
    public void deleteTransactionOlderThan2Years() {
        // date() turns the stored Julian number into yyyy-MM-dd text, and such text sorts in
        // calendar order. Because the comparison is strict, a transaction dated exactly two years
        // before today, by SQLite's UTC 'now', is kept.
        String deleteQuery = "DELETE FROM tblTransaction WHERE date(issueDate) < date('now', '-2 year')";
        db.execSQL(deleteQuery);
    }

    /**
     * Rows come back in no order set by this query, each with its category and contact loaded
     * through further queries.
     */
    public ArrayList<Transaction> getAllTransactions() {
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        Cursor cursor = db.rawQuery(
                "SELECT rowid, categoryId, contactId, name, type, amount, date(issueDate) as issueDate FROM tblTransaction",
                null);
        ArrayList<Transaction> listTrans = new ArrayList<>();
        Transaction trans;
        int id;
        String name;
        int type;
        double amount;
        Date date;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("rowid"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                type = cursor.getInt(cursor.getColumnIndex("type"));
                amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                date = null;
                try {
                    // If parsing fails, the stack trace is printed, date stays null, and the
                    // transaction is still added.
                    date = df2.parse(cursor.getString(cursor.getColumnIndex("issueDate")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                trans = new Transaction(id, name, type, amount, date);
                // getString returning null means SQL NULL. A stored 0 is not NULL, so
                // getCategory(0) or getContact(0) still runs and yields null.
                if (cursor.getString(cursor.getColumnIndex("categoryId")) != null) {
                    trans.setCategory(getCategory(cursor.getInt(cursor.getColumnIndex("categoryId"))));
                }
                if (cursor.getString(cursor.getColumnIndex("contactId")) != null) {
                    trans.setContact(getContact(cursor.getInt(cursor.getColumnIndex("contactId"))));
                }
                listTrans.add(trans);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listTrans;
    }

    /**
     * Returns null when no row has this id, and otherwise maps the row the same way
     * getAllTransactions does.
     */
    public Transaction getTransaction(int id) {
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        Cursor cursor = db.rawQuery(
                "SELECT rowid, categoryId, contactId, name, type, amount, date(issueDate) as issueDate FROM tblTransaction WHERE rowid="
                        + id, null);
        Transaction trans = null;
        String name;
        int type;
        double amount;
        Date date;
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
            type = cursor.getInt(cursor.getColumnIndex("type"));
            amount = cursor.getDouble(cursor.getColumnIndex("amount"));
            date = null;
            try {
                date = df2.parse(cursor.getString(cursor.getColumnIndex("issueDate")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            trans = new Transaction(id, name, type, amount, date);
            if (cursor.getString(cursor.getColumnIndex("categoryId")) != null) {
                trans.setCategory(getCategory(cursor.getInt(cursor.getColumnIndex("categoryId"))));
            }
            if (cursor.getString(cursor.getColumnIndex("contactId")) != null) {
                trans.setContact(getContact(cursor.getInt(cursor.getColumnIndex("contactId"))));
            }
        }
        cursor.close();
        return trans;
    }

    /**
     * BETWEEN compares yyyy-MM-dd text and includes both ends, so passing the same day as sd and
     * ed returns that day's transactions. df2 has no explicit zone set, so it uses the default
     * zone, as the writers do.
     */
    public ArrayList<Transaction> getTransactions(Date sd, Date ed) {
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        Cursor cursor = db.rawQuery(
                "SELECT rowid, categoryId, contactId, name, type, amount, date(issueDate) as issueDate FROM tblTransaction WHERE (date(issueDate) BETWEEN ? AND ?)",
                new String[]{df2.format(sd), df2.format(ed)});
        ArrayList<Transaction> listTrans = new ArrayList<>();
        Transaction trans;
        int id;
        String name;
        int type;
        double amount;
        Date date;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("rowid"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                type = cursor.getInt(cursor.getColumnIndex("type"));
                amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                date = null;
                try {
                    date = df2.parse(cursor.getString(cursor.getColumnIndex("issueDate")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                trans = new Transaction(id, name, type, amount, date);
                if (cursor.getString(cursor.getColumnIndex("categoryId")) != null) {
                    trans.setCategory(getCategory(cursor.getInt(cursor.getColumnIndex("categoryId"))));
                }
                if (cursor.getString(cursor.getColumnIndex("contactId")) != null) {
                    trans.setContact(getContact(cursor.getInt(cursor.getColumnIndex("contactId"))));
                }
                listTrans.add(trans);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listTrans;
    }

    /**
     * Same range query with a type filter added. The type column is not read back, because the
     * WHERE clause already fixes it to the parameter.
     */
    public ArrayList<Transaction> getTransactions(Date sd, Date ed, int type) {
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        Cursor cursor = db.rawQuery(
                "SELECT rowid, categoryId, contactId, name, type, amount, date(issueDate) as issueDate FROM tblTransaction WHERE type=" + type
                        + " AND (date(issueDate) BETWEEN ? AND ?)",
                new String[]{df2.format(sd), df2.format(ed)});
        ArrayList<Transaction> listTrans = new ArrayList<>();
        Transaction trans;
        int id;
        String name;
        double amount;
        Date date;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("rowid"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                date = null;
                try {
                    date = df2.parse(cursor.getString(cursor.getColumnIndex("issueDate")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                trans = new Transaction(id, name, type, amount, date);
                if (cursor.getString(cursor.getColumnIndex("categoryId")) != null) {
                    trans.setCategory(getCategory(cursor.getInt(cursor.getColumnIndex("categoryId"))));
                }
                if (cursor.getString(cursor.getColumnIndex("contactId")) != null) {
                    trans.setContact(getContact(cursor.getInt(cursor.getColumnIndex("contactId"))));
                }
                listTrans.add(trans);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listTrans;
    }

    /**
     * date(julianday(x)) yields the same yyyy-MM-dd text as x, so the match is an exact day
     * equality on the stored value converted back to text.
     */
    public ArrayList<Transaction> getTransactionByDay(Date sd) {
        // format the day as ISO date for the sqlite query
        TimeZone tz = TimeZone.getDefault();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(tz);
        String dateAsISO = df.format(sd);
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        Cursor cursor = db.rawQuery(
                "SELECT rowid, categoryId, contactId, name, type, amount, date(issueDate) as issueDate FROM "
                        + "tblTransaction WHERE (date(issueDate) = date(julianday('" + dateAsISO + "')))",
                null);
        ArrayList<Transaction> listTrans = new ArrayList<>();
        Transaction trans;
        int id;
        String name;
        int type;
        double amount;
        Date date;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(cursor.getColumnIndex("rowid"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                type = cursor.getInt(cursor.getColumnIndex("type"));
                amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                date = null;
                try {
                    date = df2.parse(cursor.getString(cursor.getColumnIndex("issueDate")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                trans = new Transaction(id, name, type, amount, date);
                if (cursor.getString(cursor.getColumnIndex("categoryId")) != null) {
                    trans.setCategory(getCategory(cursor.getInt(cursor.getColumnIndex("categoryId"))));
                }
                if (cursor.getString(cursor.getColumnIndex("contactId")) != null) {
                    trans.setContact(getContact(cursor.getInt(cursor.getColumnIndex("contactId"))));
                }
                listTrans.add(trans);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listTrans;
    }

    /**
     * Builds one group per contact, in contact name order, from that contact's transactions in the
     * fixed category ids 12 and 39. Contacts without a matching transaction get no group, and
     * transactions with contactId 0 never appear because the loop runs only over existing
     * contacts.
     */
    public ArrayList<GroupTransaction> getDebtStat() {
        ArrayList<GroupTransaction> result = new ArrayList<>();
        // Each contact triggers one query here plus further category and contact lookups for every
        // matching row.
        ArrayList<Contact> listContact = getAllContacts();
        for (int i = 0; i < listContact.size(); i++) {
            DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            Cursor cursor = db.rawQuery(
                    "SELECT rowid, categoryId, contactId, name, type, amount, date(issueDate) as issueDate FROM tblTransaction WHERE contactId = " + listContact.get(i).getId()
                            + " AND (categoryId = 12 OR categoryId = 39)",
                    null);
            ArrayList<Transaction> listTrans = new ArrayList<>();
            Transaction trans;
            int id;
            String name;
            int type;
            double amount;
            Date date;
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getInt(cursor.getColumnIndex("rowid"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    type = cursor.getInt(cursor.getColumnIndex("type"));
                    amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                    date = null;
                    try {
                        date = df2.parse(cursor.getString(cursor.getColumnIndex("issueDate")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    trans = new Transaction(id, name, type, amount, date);
                    if (cursor.getString(cursor.getColumnIndex("categoryId")) != null) {
                        trans.setCategory(getCategory(cursor.getInt(cursor.getColumnIndex("categoryId"))));
                    }
                    if (cursor.getString(cursor.getColumnIndex("contactId")) != null) {
                        trans.setContact(getContact(cursor.getInt(cursor.getColumnIndex("contactId"))));
                    }
                    listTrans.add(trans);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Only non-empty groups are kept, so empty contacts leave no gaps in the result.
            if (listTrans.size() > 0) {
                GroupTransaction gt = new GroupTransaction();
                gt.setListTrans(listTrans);
                gt.setContact(listContact.get(i));
                // calculBalance runs after setListTrans, because the balance is derived from the
                // list just set.
                gt.calculBalance();
                // Ids are positions from 1 in the result, not database ids. For example, if only
                // the first and third contacts match, their groups get ids 1 and 2.
                gt.setId(result.size() + 1);
                result.add(gt);
            }
        }
        return result;
    }

    /**
     * Same per-contact grouping as getDebtStat, but over the fixed category ids 11 and 40.
     */
    public ArrayList<GroupTransaction> getLoanStat() {
        ArrayList<GroupTransaction> result = new ArrayList<>();
        ArrayList<Contact> listContact = getAllContacts();
        for (int i = 0; i < listContact.size(); i++) {
            DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            Cursor cursor = db.rawQuery("SELECT rowid, categoryId, contactId, name, type, amount, date(issueDate) as issueDate FROM tblTransaction WHERE contactId = "
                    + listContact.get(i).getId() + " AND (categoryId = 11 OR categoryId = 40)", null);
            ArrayList<Transaction> listTrans = new ArrayList<>();
            Transaction trans;
            int id;
            String name;
            int type;
            double amount;
            Date date;
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getInt(cursor.getColumnIndex("rowid"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    type = cursor.getInt(cursor.getColumnIndex("type"));
                    amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                    date = null;
                    try {
                        date = df2.parse(cursor.getString(cursor.getColumnIndex("issueDate")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    trans = new Transaction(id, name, type, amount, date);
                    if (cursor.getString(cursor.getColumnIndex("categoryId")) != null) {
                        trans.setCategory(getCategory(cursor.getInt(cursor.getColumnIndex("categoryId"))));
                    }
                    if (cursor.getString(cursor.getColumnIndex("contactId")) != null) {
                        trans.setContact(getContact(cursor.getInt(cursor.getColumnIndex("contactId"))));
                    }
                    listTrans.add(trans);
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (listTrans.size() > 0) {
                GroupTransaction gt = new GroupTransaction();
                gt.setListTrans(listTrans);
                gt.setContact(listContact.get(i));
                gt.calculBalance();
                gt.setId(result.size() + 1);
                result.add(gt);
            }
        }
        return result;
    }

    /**
     * Same per-contact grouping as getDebtStat, but over the fixed category ids 10 and 38.
     */
    public ArrayList<GroupTransaction> getInvestStat() {
        ArrayList<GroupTransaction> result = new ArrayList<>();
        ArrayList<Contact> listContact = getAllContacts();
        for (int i = 0; i < listContact.size(); i++) {
            DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            Cursor cursor = db.rawQuery("SELECT rowid, categoryId, contactId, name, type, amount, date(issueDate) as issueDate FROM tblTransaction WHERE contactId = "
                    + listContact.get(i).getId() + " AND (categoryId = 10 OR categoryId = 38)", null);
            ArrayList<Transaction> listTrans = new ArrayList<>();
            Transaction trans;
            int id;
            String name;
            int type;
            double amount;
            Date date;
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getInt(cursor.getColumnIndex("rowid"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    type = cursor.getInt(cursor.getColumnIndex("type"));
                    amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                    date = null;
                    try {
                        date = df2.parse(cursor.getString(cursor.getColumnIndex("issueDate")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    trans = new Transaction(id, name, type, amount, date);
                    if (cursor.getString(cursor.getColumnIndex("categoryId")) != null) {
                        trans.setCategory(getCategory(cursor.getInt(cursor.getColumnIndex("categoryId"))));
                    }
                    if (cursor.getString(cursor.getColumnIndex("contactId")) != null) {
                        trans.setContact(getContact(cursor.getInt(cursor.getColumnIndex("contactId"))));
                    }
                    listTrans.add(trans);
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (listTrans.size() > 0) {
                GroupTransaction gt = new GroupTransaction();
                gt.setListTrans(listTrans);
                gt.setContact(listContact.get(i));
                gt.calculBalance();
                gt.setId(result.size() + 1);
                result.add(gt);
            }
        }
        return result;
    }

    /**
     * Groups transactions by category over a period, with one group for each category of the type
     * that has at least one transaction in range. The groups follow getCategoryByType's flat
     * order, so a parent group comes before its children's.
     */
    public ArrayList<GroupTransaction> getStatByCat(int type, Date sd, Date ed) {
        // format the period bounds as ISO dates for julianday() in sqlite
        TimeZone tz = TimeZone.getDefault();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(tz);
        // Both bounds are formatted in the default zone, matching the way addTransaction and
        // updateTransaction stored each day.
        String sdISO = df.format(sd);
        String edISO = df.format(ed);
        // make statistic
        ArrayList<GroupTransaction> result = new ArrayList<>();
        // Both parents and direct children are in this list, and each is queried by its exact id.
        // A transaction filed under a child is therefore counted only in the child's group, not in
        // its parent's.
        ArrayList<Category> listCat = getCategoryByType(type);
        for (int i = 0; i < listCat.size(); i++) {
            DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            // issueDate is compared as a number against julianday() of each bound, both inclusive.
            // Stored values are midnight day numbers, so transactions on the end day itself are
            // included.
            Cursor cursor = db.rawQuery("SELECT rowid, categoryId, contactId, name, type, amount, date(issueDate) as issueDate FROM tblTransaction WHERE categoryId = "
                    + listCat.get(i).getId() + " AND issueDate >= julianday('" + sdISO + "')"
                    + " AND issueDate  <= julianday('" + edISO + "')", null);
            ArrayList<Transaction> listTrans = new ArrayList<>();
            Transaction trans;
            int id;
            String name;
            double amount;
            Date date;
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getInt(cursor.getColumnIndex("rowid"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                    date = null;
                    try {
                        date = df2.parse(cursor.getString(cursor.getColumnIndex("issueDate")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The type parameter is put on each transaction instead of reading the column,
                    // since the categories come from getCategoryByType with that same type.
                    trans = new Transaction(id, name, type, amount, date);
                    if (cursor.getString(cursor.getColumnIndex("categoryId")) != null) {
                        trans.setCategory(getCategory(cursor.getInt(cursor.getColumnIndex("categoryId"))));
                    }
                    if (cursor.getString(cursor.getColumnIndex("contactId")) != null) {
                        trans.setContact(getContact(cursor.getInt(cursor.getColumnIndex("contactId"))));
                    }
                    listTrans.add(trans);
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (listTrans.size() > 0) {
                GroupTransaction gt = new GroupTransaction();
                gt.setListTrans(listTrans);
                gt.setCategory(listCat.get(i));
                gt.calculBalance();
                // Group ids are consecutive positions from 1, as in the contact-based statistics.
                gt.setId(result.size() + 1);
                result.add(gt);
            }
        }
        return result;
    }
}
