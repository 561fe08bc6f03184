/*
 * Both touch hooks return false, so the pager never takes a drag and pages change only through
 * setCurrentItem. Touches still reach the child views.
 */
package com.raltetix.news.yingtanrb.weiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/* 不能左右滑动的ViewPager，只由底部tab切换 */
public class ViewPagerNoScroll extends ViewPager {

    public ViewPagerNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
