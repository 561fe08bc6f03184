/*
 * An empty Fragment subclass; the main screen test expects it as the pager's fourth page.
 */
package com.raltetix.news.yingtanrb.fragment.topic;

import android.support.v4.app.Fragment;

public class TopicFragment extends Fragment {
}
