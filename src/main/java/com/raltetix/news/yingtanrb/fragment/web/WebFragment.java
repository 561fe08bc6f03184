/*
 * An empty Fragment subclass; the main screen test expects it as the pager's fifth page.
 */
package com.raltetix.news.yingtanrb.fragment.web;

import android.support.v4.app.Fragment;

public class WebFragment extends Fragment {
}
