/*
 * Declares an empty public class with no fields or methods.
 */
package com.obdetor.domain;

public class MyClass {
}
