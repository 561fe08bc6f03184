/*
 * An empty Fragment subclass; the main screen test expects it as the pager's first page.
 */
package com.raltetix.news.yingtanrb.fragment.home;

import android.support.v4.app.Fragment;

public class HomeNewsFragment extends Fragment {
}
