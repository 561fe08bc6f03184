/*
 * Holds one static, mutable string that any code may set or read; it stays null until set.
 */
package com.pribevan.xsb_main;

/* 支付入口保存的微信 AppId，未设置时为 null */
public class OpenPayEmptyActivity {

    public static String a;
}
