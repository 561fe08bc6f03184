/*
 * Stand-in for the tracking agent (com.networkbench), which no registry serves: it only logs
 * the calls that the screens make, so that they run.
 */
package com.networkbench.agent.impl.instrumentation;

import android.app.Activity;
import android.util.Log;

public class NBSAppInstrumentation {

    private static void log(String step, Activity activity) {
        Log.v("NBS", step + (activity == null ? "" : " " + activity.getClass().getName()));
    }

    public static void activityCreateBeginIns(Activity activity) {
        log("create begin", activity);
    }

    public static void activityCreateEndIns() {
        log("create end", null);
    }

    public static void activityRestartBeginIns(Activity activity) {
        log("restart begin", activity);
    }

    public static void activityRestartEndIns() {
        log("restart end", null);
    }

    public static void activityResumeBeginIns(Activity activity) {
        log("resume begin", activity);
    }

    public static void activityResumeEndIns() {
        log("resume end", null);
    }

    public static void activityStartBeginIns(Activity activity) {
        log("start begin", activity);
    }

    public static void activityStartEndIns() {
        log("start end", null);
    }

    public static void activityStop(Activity activity) {
        log("stop", activity);
    }
}
