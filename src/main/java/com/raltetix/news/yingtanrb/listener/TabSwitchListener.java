/*
 * A single callback that asks a host to show a given page together with a column id.
 */
package com.raltetix.news.yingtanrb.listener;

public interface TabSwitchListener {
    void setCurrentPage(int currentPage, int classifyId);
}
