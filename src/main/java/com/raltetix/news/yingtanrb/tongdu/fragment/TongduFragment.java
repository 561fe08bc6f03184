/*
 * An empty Fragment subclass; the main screen test expects it as the pager's third page.
 */
package com.raltetix.news.yingtanrb.tongdu.fragment;

import android.support.v4.app.Fragment;

public class TongduFragment extends Fragment {
}
