/*
 * Names HTTP status codes 424 (Failed Dependency) and 417 (Expectation Failed) for checks on
 * responses.
 */
package com.obdetor.utils;

public class ConstantUtils {

    public static final int HTTP_FAILED_DEPENDENCY = 424;

    public static final int HTTP_EXPECTATION_FAILED = 417;
}
