/*
 * One static column index that any screen can read or write; HomeFragment.switchClassify sets it.
 */
package com.raltetix.news.yingtanrb;

/* 各页面共用的当前栏目下标 */
public class AppState {
    public static int columnIndex = 0;
}
