/*
 * Stand-in for the tracking agent (com.networkbench), which no registry serves: it only logs
 * the calls that the screens make, so that they run.
 */
package com.networkbench.agent.impl.instrumentation;

import android.util.Log;
import android.view.MotionEvent;

public class NBSGestureInstrument {

    public static void dispatchTouchEvent(MotionEvent ev) {
        Log.v("NBS", "touch " + ev.getActionMasked());
    }
}
