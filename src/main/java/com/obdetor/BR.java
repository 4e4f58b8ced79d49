/*
 * Integer ids looked up by name: _all is zero and paymentStrategy is one.
 */
package com.obdetor;

public class BR {
  public static final int _all = 0;

  public static final int paymentStrategy = 1;
}
