/*
 * Declares a single constant that holds a custom permission name string.
 */
package com.bralazo.app;

@SuppressWarnings("all")
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.bralazo.app.permission.C2D_MESSAGE";
  }
}
