/*
 * An empty Fragment subclass with no behaviour beyond Fragment's.
 */
package com.raltetix.news.yingtanrb.fragment.news;

import android.support.v4.app.Fragment;

public class SubscribeFragment extends Fragment {
}
