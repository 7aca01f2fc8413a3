/*
 * Holds one transaction's payee name, type, amount and date, along with references to its Category
 * and Contact. The short constructor leaves the category and contact unset, so callers attach them
 * with the setters before saving.
 */
package com.ixnoria.en.money_manager.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One spend (type 1) or income (type 2) on a day, under a category and, for debt categories, a
 * contact.
 */
public class Transaction implements Serializable {
    /**
     * Fixed so that serialized transactions stay readable after the class changes.
     */
    private static final long serialVersionUID = 2016100503L;

    private int id;
    private String name;
    /**
     * 1 counts as spend and 2 as income in GroupTransaction.calculBalance.
     */
    private int type;
    private double amount;
    private Date date;
    private Category category;
    private Contact contact;

    public Transaction() {
    }

    /**
     * Category and contact remain null here until they are set separately.
     */
    public Transaction(int id, String name, int type, double amount, Date date) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.amount = amount;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }
}
