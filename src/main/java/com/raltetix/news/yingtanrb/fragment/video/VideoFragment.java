/*
 * An empty Fragment subclass with no members of its own.
 */
package com.raltetix.news.yingtanrb.fragment.video;

import android.support.v4.app.Fragment;

public class VideoFragment extends Fragment {
}
