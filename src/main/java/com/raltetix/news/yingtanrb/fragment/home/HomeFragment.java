/*
 * Switching a column only stores the id in the shared AppState.columnIndex; nothing else changes
 * here.
 */
package com.raltetix.news.yingtanrb.fragment.home;

import android.support.v4.app.Fragment;

import com.raltetix.news.yingtanrb.AppState;

public class HomeFragment extends Fragment {

    /* 切换到指定栏目 */
    public void switchClassify(int classifyId) {
        AppState.columnIndex = classifyId;
    }
}
