package com.lanvadex.help.entity;

import com.lanvadex.widgets.RecyclerAdapter;

/**
 * One row of the help menu list: its id, label and font-awesome icon text.
 */
public class MenuItem implements RecyclerAdapter.ListItem {
    private int id;
    private String name;
    private String icon;

    public MenuItem(int id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
