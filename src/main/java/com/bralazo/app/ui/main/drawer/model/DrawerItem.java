package com.bralazo.app.ui.main.drawer.model;

import android.support.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A top-level drawer row. Its sub items are shown below it while it is expanded.
 */
public class DrawerItem extends AbstractDrawerItem {

    @DrawableRes private final int icon;
    private final String name;
    /**
     * -1 means no highlight colour.
     */
    private final int colorRes = -1;
    private final List<DrawerSubItem> subItems = new ArrayList<>();
    private boolean expanded;

    public DrawerItem(long id, @DrawableRes int icon, String name) {
        super(id);
        this.icon = icon;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public int getColorRes() {
        return colorRes;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<DrawerSubItem> getSubItems() {
        return subItems;
    }
}
