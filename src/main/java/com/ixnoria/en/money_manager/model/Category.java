package com.ixnoria.en.money_manager.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of transactions, or a row of the menu. icon holds a drawable resource id; parent is
 * often a Category that carries only an id (0 for a top-level one).
 */
public class Category implements Serializable {
    private static final long serialVersionUID = 2016100501L;

    private int id;
    private String name;
    private int type;
    private int icon;
    private Category parent;
    private ArrayList<Category> children = new ArrayList<Category>();

    public Category() {
    }

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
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

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Category getParent() {
        return parent;
    }

    public void setParent(Category parent) {
        this.parent = parent;
    }

    /**
     * Never null, so callers add to it directly.
     */
    public ArrayList<Category> getChildren() {
        return children;
    }
}
