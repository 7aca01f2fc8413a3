/*
 * Holds a contact's id, name, phone number and note. The type is Serializable, so a Contact can be
 * stored inside a Transaction or GroupTransaction and carried with it.
 */
package com.ixnoria.en.money_manager.model;

import java.io.Serializable;

/**
 * A person that debt, loan and invest transactions are kept against.
 */
public class Contact implements Serializable {
    /**
     * Fixed so that serialized contacts stay readable after the class changes.
     */
    private static final long serialVersionUID = 2016100502L;

    private int id;
    private String name;
    private String phoneNumber;
    private String note;

    public Contact() {
    }

    /**
     * Fills every field at once; the no-argument constructor leaves them all unset for the
     * setters.
     */
    public Contact(int id, String name, String phoneNumber, String note) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.note = note;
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
