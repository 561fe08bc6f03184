/*
 * An empty Fragment subclass that adds no fields or methods.
 */
package com.raltetix.news.yingtanrb.fragment.gov;

import android.support.v4.app.Fragment;

public class GovFragment extends Fragment {
}
