/*
 * Creates one shared instance lazily under a class lock and keeps only the application context.
 * Later calls ignore their context argument.
 */
package com.raltetix.news.yingtanrb.tongdu.manager;

import android.content.Context;

/* 同读模块的单例入口 */
public class TongduManager {

    private static TongduManager instance;
    private final Context context;
    private boolean initialized;

    private TongduManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TongduManager getInstance(Context context) {
        if (instance == null) {
            instance = new TongduManager(context);
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }
}
