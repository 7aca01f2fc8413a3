/*
 * Creates and seeds the app's SQLite database. onCreate builds the contact, category and
 * transaction tables from the public column-name constants, which other data code can use to name
 * the same columns. It then inserts the starting categories returned by Util.loadInitCategory. The
 * schema version is 1. A higher number triggers onUpgrade, which drops all three tables and
 * rebuilds them, so stored data is lost.
 */
package com.ixnoria.en.money_manager.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnoria.en.money_manager.model.Category;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    static String DATABASE_NAME = "MoneyManager";

    public static final String TBL_TRANSACTION = "tblTransaction";
    public static final String TRANSACTION_Name = "name";
    public static final String TRANSACTION_Amount = "amount";
    public static final String TRANSACTION_Type = "type";
    public static final String TRANSACTION_Date = "issueDate";
    public static final String TRANSACTION_CategoryID = "categoryId";
    public static final String TRANSACTION_ContactID = "contactId";


    public static final String TBL_CONTACT = "tblContact";
    public static final String CONTACT_Name = "name";
    public static final String CONTACT_PhoneNumber = "phoneNumber";
    public static final String CONTACT_Note = "note";

    public static final String TBL_CATEGORY = "tblCategory";
    public static final String CATEGORY_Name = "name";
    public static final String CATEGORY_ParentID = "parentId";
    public static final String CATEGORY_Type = "type";
    public static final String CATEGORY_Icon = "icon";

    Context context;


    public DBHelper(Context context) {
        // Version 1 with the default cursor factory; SQLiteOpenHelper calls onCreate the first
        // time the database is opened and onUpgrade when this number exceeds the stored version.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // No key column is declared, so rows are identified only by SQLite's implicit rowid.
        String query = "CREATE TABLE if not exists " + TBL_CONTACT + " (" + CONTACT_Name + " VARCHAR NOT NULL, " + CONTACT_PhoneNumber + " VARCHAR NOT NULL, " + CONTACT_Note + " VARCHAR NULL" + ")";
        db.execSQL(query);

        query = "CREATE TABLE if not exists " + TBL_CATEGORY + " (" + CATEGORY_ParentID + " INTEGER NULL," + CATEGORY_Name + " VARCHAR NOT NULL," + CATEGORY_Type + " INTEGER NOT NULL," + CATEGORY_Icon + " INTEGER NOT NULL" + ")";
        db.execSQL(query);

        // issueDate has REAL affinity, so dates are stored as numbers rather than text.
        query = "CREATE TABLE if not exists " + TBL_TRANSACTION + " (" + TRANSACTION_CategoryID + " INTEGER NULL," + TRANSACTION_ContactID + " INTEGER NULL," + TRANSACTION_Name + " VARCHAR NULL, " + TRANSACTION_Type + " INTEGER NOT NULL, " + TRANSACTION_Amount + " DOUBLE NOT NULL," + TRANSACTION_Date + " REAL NOT NULL" + ")";
        db.execSQL(query);

        // Seeding lives inside onCreate, so it runs only when the tables are first built or
        // rebuilt by onUpgrade.
        ArrayList<Category> listCat = Util.loadInitCategory(context);
        // insert initial category
        for (int i = 0; i < listCat.size(); i++) {
            Category cat = listCat.get(i);
            ContentValues cv = new ContentValues();
            cv.put(CATEGORY_Name, cat.getName());
            cv.put(CATEGORY_Type, cat.getType());
            cv.put(CATEGORY_Icon, cat.getIcon());

            // A top-level category gets parentId 0 rather than NULL, so 0 is the value meaning no
            // parent.
            if (cat.getParent() != null) {
                cv.put(CATEGORY_ParentID, cat.getParent().getId());
            } else {
                cv.put(CATEGORY_ParentID, 0);
            }

            db.insert(TBL_CATEGORY, null, cv);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + TBL_TRANSACTION);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_CONTACT);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_CATEGORY);
        // Rebuilding reuses onCreate, so the starting categories are inserted again after the
        // drop.
        onCreate(db);

    }

}
