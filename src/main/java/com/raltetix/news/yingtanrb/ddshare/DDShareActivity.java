/*
 * Wraps an activity built on DingCallBack2 with NBS instrumentation hooks and adds no behaviour of
 * its own. Each lifecycle and input method reports to the NBS agent and then defers to the
 * superclass. Create, restart, resume and start each call a begin hook before super and an end
 * hook after it, so the agent can time the superclass work, while stop calls a single hook before
 * super.
 */
package com.raltetix.news.yingtanrb.ddshare;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pribevan.umeng_tools.oauth.listener.DingCallBack2;

@NBSInstrumented
public class DDShareActivity extends DingCallBack2 {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture is reported before dispatch so the agent sees every touch, including ones
        // the superclass consumes. The return value is always the superclass's.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {
        NBSActionInstrumentation.onKeyDownAction(aKeyCode);
        return super.onKeyDown(aKeyCode, aEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
