/*
 * Stand-in for the tracking agent (com.networkbench), which no registry serves: it only logs
 * the calls that the screens make, so that they run.
 */
package com.networkbench.agent.impl.instrumentation;

import android.util.Log;

public class NBSActionInstrumentation {

    public static void onKeyDownAction(int keyCode) {
        Log.v("NBS", "key " + keyCode);
    }
}
