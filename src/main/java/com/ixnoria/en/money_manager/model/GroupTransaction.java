/*
 * Gathers one contact's or one category's transactions and derives their totals. The list is
 * supplied through setListTrans, and calculBalance must then be called before the totals are read,
 * because income, spend and balance have no setters and stay 0 until then.
 */
package com.ixnoria.en.money_manager.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Transactions grouped under one contact or one category, with their totals. The totals are only
 * filled by calculBalance.
 */
public class GroupTransaction implements Serializable {
    private static final long serialVersionUID = 2016100504L;

    private int id;
    private ArrayList<Transaction> listTrans;
    private Contact contact;
    private Category category;
    /**
     * Written only by calculBalance, as are spend and balance.
     */
    private double income;
    private double spend;
    private double balance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<Transaction> getListTrans() {
        return listTrans;
    }

    public void setListTrans(ArrayList<Transaction> listTrans) {
        this.listTrans = listTrans;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public double getIncome() {
        return income;
    }

    public double getSpend() {
        return spend;
    }

    public double getBalance() {
        return balance;
    }

    /**
     * Sums type 2 amounts as income and type 1 amounts as spend; balance is income - spend.
     */
    public void calculBalance() {
        // Resetting first means that repeated calls recompute the totals instead of adding to old
        // ones.
        income = 0;
        spend = 0;
        // listTrans must already be set; a null list fails here.
        for (int i = 0; i < listTrans.size(); i++) {
            if (listTrans.get(i).getType() == 2) {
                income += listTrans.get(i).getAmount();
            } else if (listTrans.get(i).getType() == 1) {
                spend += listTrans.get(i).getAmount();
            }
        }
        // For example, income 100 with spends of 30 and 7 gives a balance of 63; it becomes
        // negative when spend exceeds income.
        balance = income - spend;
    }
}
