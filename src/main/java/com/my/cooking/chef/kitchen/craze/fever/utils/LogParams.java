package com.my.cooking.chef.kitchen.craze.fever.utils;

public class LogParams {

    public static final int SDKCODE = 5000;

    /**
     * Repeats SDKCODE's value as literal text; change both together.
     */
    public static final String FLAG = "SDK_5000";
}
