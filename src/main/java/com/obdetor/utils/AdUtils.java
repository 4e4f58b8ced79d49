/*
 * Returns the ad unit id and the AerServ placement id used when loading ads.
 */
package com.obdetor.utils;

public class AdUtils {

    public static String getAdUnitId() {
        return "YOUR_AD_UNIT_ID";
    }

    public static String getAerServPLC() {
        return "YOUR_AERSERV_PLC";
    }
}
