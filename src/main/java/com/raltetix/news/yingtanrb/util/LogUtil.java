/*
 * Thin wrappers over android.util.Log at the error and debug levels, each with a tag the caller
 * chooses.
 */
package com.raltetix.news.yingtanrb.util;

import android.util.Log;

public class LogUtil {

    /* android.util.Log 不接受空消息，这里转成 "null" */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
