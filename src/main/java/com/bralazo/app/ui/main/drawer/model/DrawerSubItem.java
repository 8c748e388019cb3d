package com.bralazo.app.ui.main.drawer.model;

/**
 * A drawer row under a DrawerItem; its icon is the uuid of a photo.
 */
public class DrawerSubItem extends AbstractDrawerItem {

    private final String icon;
    private final String name;

    public DrawerSubItem(long id, String iconPhotoUuid, String name) {
        super(id);
        this.icon = iconPhotoUuid;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
