/*
 * Holds the app's custom permission name as a string constant for lookups in code.
 */
package com.obdetor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.obdetor.permission.C2D_MESSAGE";
  }
}
