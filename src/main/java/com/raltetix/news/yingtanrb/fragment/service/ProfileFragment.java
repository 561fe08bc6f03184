/*
 * An empty Fragment subclass with no behaviour beyond Fragment's.
 */
package com.raltetix.news.yingtanrb.fragment.service;

import android.support.v4.app.Fragment;

public class ProfileFragment extends Fragment {
}
