/*
 * Fixed integer ids, 1 through 8, for the entries of the navigation drawer; the abstract class
 * only holds the constants and cannot be instantiated.
 */
package com.bralazo.app.ui.main.drawer;

@SuppressWarnings("WeakerAccess")
public abstract class DrawerMenu {

    // Drawer items
    public static final int COLLECTIONS     = 1;
    public static final int FOLLOW_PRIVATE  = 2;
    public static final int PREMIUM         = 3;
    public static final int RESET           = 4;
    public static final int SCAN            = 5;
    public static final int SETTINGS        = 6;
    public static final int HELP            = 7;
    public static final int LOGOUT          = 8;
}
