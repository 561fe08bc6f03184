/*
 * Logs a payment event through LogUtils and appends the parameter map's text only when a map is
 * given.
 */
package com.pribevan.xsb_main;

import com.pribevan.utils.LogUtils;

import java.util.Map;

public class PayUtils {

    /* 记录支付事件及其参数 */
    public static void a(String event, Map<String, String> params) {
        LogUtils.m("pay event: " + event + (params == null ? "" : " " + params));
    }
}
