/*
 * ORs the hide-navigation and sticky-immersive flags into the decor view's current flags, so bits
 * set earlier stay in place.
 */
package com.raltetix.news.yingtanrb.util;

import android.app.Activity;
import android.view.View;

public class StatusBarUtil {

    /* 隐藏导航栏，保留已有的其它系统栏标志 */
    public static void hideNavigationBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
