/*
 * Defines an integer SDK code and a string flag derived from it.
 */
package com.my.cooking.chef.kitchen.craze.fever.utils;

public class LogParams {

    public static final int SDKCODE = 5000;

    /**
     * Concatenation yields "SDK_5000"; changing SDKCODE changes this value too.
     */
    public static final String FLAG = "SDK_" + SDKCODE;
}
