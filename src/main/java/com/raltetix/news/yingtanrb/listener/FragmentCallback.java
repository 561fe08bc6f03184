/*
 * The main screen implements this; its test expects true to hide the bars and false to show them.
 */
package com.raltetix.news.yingtanrb.listener;

/* 页面请求全屏或退出全屏 */
public interface FragmentCallback {
    void onFragmentInteraction(boolean isFullScreen);

    void onFragmentReportListener(boolean islistFullScreen);
}
