/*
 * Writes debug messages under one fixed tag; String.valueOf turns a null message into the text
 * "null".
 */
package com.pribevan.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void m(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
