/*
 * Receives WeChat Open SDK callbacks for the payment flow and turns a pay result into a broadcast
 * inside the app. onCreate builds the IWXAPI and hands it the launching intent, onNewIntent does
 * the same for later deliveries, and the SDK then calls back into onReq or onResp. Only pay
 * responses are acted on: they are toasted, sent as an afterWXPaySuccess or afterWXPayFail
 * broadcast carrying the response fields, and the activity then finishes. Every lifecycle and
 * input method also reports to the NBS agent, with begin and end hooks around the superclass call.
 */
package com.raltetix.news.yingtanrb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb_main.OpenPayEmptyActivity;
import com.pribevan.xsb_main.PayUtils;

@NBSInstrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI wxApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        LogUtils.m("------------WXPayEntryActivity--------->");
        // The app id comes from OpenPayEmptyActivity.a. When that is null or empty the literal
        // below is used instead, so createWXAPI always receives a non-empty id.
        String appId = OpenPayEmptyActivity.a;
        if (TextUtils.isEmpty(appId)){
            appId = "YOUR_WECHAT_APP_ID";
        }
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        if (getIntent() != null) {
            wxApi.handleIntent(getIntent(), this);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent makes later getIntent calls return this delivery rather than the intent
            // that first started the activity.
            setIntent(intent);
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        if (req != null) {
            LogUtils.m("----------------onReq----->" + req.getType() + "-->" + req.transaction);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.m("---------------onResp------>" + resp.getType() + "-->" + resp.transaction + "--->" + resp.errCode + "--->" + resp.errStr);
        // Responses of any other type are only logged, and the activity neither broadcasts nor
        // finishes for them.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("errCode", resp.errCode);
            bundle.putString("errStr", resp.errStr);
            bundle.putString("transaction", resp.transaction);
            bundle.putString("openId", resp.openId);
            intent.putExtras(bundle);
            // Restricting the broadcast to this app's own package keeps the result from reaching
            // receivers in other apps.
            intent.setPackage(getPackageName());
            // An errCode of 0 is the SDK's success code. Any other value, such as a user cancel or
            // an error, takes the failure branch and the afterWXPayFail action.
            if (resp.errCode == 0) {
                ToastUtils.d(this, "付款成功");
                PayUtils.a("onRespWXPayEntryActivity_success", null);
                intent.setAction("afterWXPaySuccess");
                sendBroadcast(intent);
            } else {
                ToastUtils.d(this, "微信支付失败，请重试");
                intent.setAction("afterWXPayFail");
                sendBroadcast(intent);
            }
            PayUtils.a("onRespWXPayEntryActivity", null);
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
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
