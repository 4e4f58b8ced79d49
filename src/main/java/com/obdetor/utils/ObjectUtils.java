/*
 * A null check used as the presence test, for example before parsing stored match info.
 */
package com.obdetor.utils;

public class ObjectUtils {

  public static Boolean isPresent(Object object) {
    return object != null;
  }
}
