/*
 * Keeps app-wide state: a static instance set in onCreate, the main activity, the current tab, the
 * server's version details, and a list of open activities. BaseNewActivity screens add themselves
 * to that list and remove themselves from it. clearActivityList finishes every listed screen at
 * once.
 */
package com.raltetix.news.yingtanrb;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class AheadNews2Application extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static AheadNews2Application instance;

    /* 主界面，下载服务经它申请安装权限 */
    public Activity mainActivity;
    /* 当前底部tab下标 */
    public int tabHostId = 0;
    /* 服务器返回的版本信息 */
    public String appVersion;
    public String appUpdateInfo;
    public String appUrl;

    private final List<Activity> activityList = new ArrayList<>();

    public static AheadNews2Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /* 关闭所有界面 */
    public void clearActivityList() {
        // Iterates over a copy, so the loop is not disturbed if removeActivity changes the list
        // while screens finish.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
