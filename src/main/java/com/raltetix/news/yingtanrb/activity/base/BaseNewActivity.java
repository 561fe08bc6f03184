/*
 * Base screen for the app. On create it derives themeColor from the theme_color resource and
 * registers with the application's activity list; on destroy it unregisters. A rightward swipe
 * that starts at the left edge becomes finish(), unless setSwipeBackEnable(false) was called.
 */
package com.raltetix.news.yingtanrb.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;

import com.raltetix.news.yingtanrb.AheadNews2Application;
import com.raltetix.news.yingtanrb.R;

public class BaseNewActivity extends FragmentActivity {

    /* 主题色，形如 #rrggbb */
    protected String themeColor;
    private boolean swipeBackEnable = true;
    /**
     * -1 means the current gesture did not start at the left edge.
     */
    private float swipeStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Masking with 0xffffff drops the alpha byte, so %06x always gives six hex digits. For
        // example, an opaque 0xffe76414 becomes "#e76414".
        themeColor = String.format("#%06x", 0xffffff & ContextCompat.getColor(this, R.color.theme_color));
        ((AheadNews2Application) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((AheadNews2Application) getApplication()).removeActivity(this);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /* 从左边缘右滑超过屏幕三分之一时关闭界面 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            int width = getWindow().getDecorView().getWidth();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // The edge zone is 24 dp; at density 2.0, a press below x = 48 px counts.
                swipeStartX = ev.getX() < 24 * getResources().getDisplayMetrics().density ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && ev.getX() - swipeStartX > width / 3f) {
                // Reached only when the press began at the edge and the lift lies more than a
                // third of the window width to its right, for example over 360 px on a 1080 px
                // window. The event is then consumed.
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
