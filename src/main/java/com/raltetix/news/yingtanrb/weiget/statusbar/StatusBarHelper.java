/*
 * Collects status bar options in a builder made by with(activity) and applies them all in init().
 * It sets the bar colour and the light-status-bar flag, paints an optional title bar view the same
 * colour, and sets fitsSystemWindows on the content root. reset() calls init() again with the
 * fields as they stand.
 */
package com.raltetix.news.yingtanrb.weiget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/* 状态栏颜色与字体：with(activity) 设置后 init() 生效 */
public class StatusBarHelper {

    private final Activity activity;
    private int color = Color.TRANSPARENT;
    private float alpha;
    private boolean darkFont;
    private int titleBarId;
    private boolean fitsSystemWindows;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /* alpha：系统不支持深色字体时向黑色加深的比例，保证白色字体可读 */
    public StatusBarHelper statusBarColor(String color, float alpha) {
        // parseColor throws IllegalArgumentException on a string it cannot read. It accepts
        // "#rrggbb" as BaseNewActivity.themeColor provides it.
        this.color = Color.parseColor(color);
        this.alpha = alpha;
        return this;
    }

    public StatusBarHelper statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /* 标题栏与状态栏同色 */
    public StatusBarHelper titleBar(int viewId) {
        this.titleBarId = viewId;
        return this;
    }

    public StatusBarHelper fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        int barColor = color;
        // Below Android 6.0 the light-status-bar flag has no effect, so the bar is darkened
        // instead. For example, alpha 0.2 blends in 20% black and turns #ffffff into #cccccc.
        if (darkFont && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            barColor = ColorUtils.blendARGB(color, Color.BLACK, alpha);
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(barColor);
        // This replaces every system UI flag, not only the light-bar one, so a fullscreen or
        // hide-navigation flag set earlier is cleared.
        window.getDecorView().setSystemUiVisibility(darkFont ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        if (titleBarId != 0) {
            activity.findViewById(titleBarId).setBackgroundColor(barColor);
        }
        // The first child of the content frame is the root of the layout given to setContentView.
        // Before any layout is set it is null, and this step is skipped.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitsSystemWindows);
        }
    }

    /* 清除上一次的设置：透明状态栏、浅色字体、无全屏 */
    public void reset() {
        init();
    }
}
