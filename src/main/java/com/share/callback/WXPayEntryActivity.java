/*
 * Handles WeChat Open SDK callbacks for payment and reports the result inside the app. onCreate
 * creates the IWXAPI and passes it the launching intent, onNewIntent passes any later intent, and
 * the SDK then calls onReq or onResp. A pay response shows a toast, is broadcast to this package
 * as afterWXPaySuccess or afterWXPayFail with errCode, errStr, transaction and openId, and then
 * closes the activity.
 */
package com.share.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.m("------------WXPayEntryActivity--------->");
        // Falls back to the literal id below when OpenPayEmptyActivity.a is null or empty.
        String appId = OpenPayEmptyActivity.a;
        if (TextUtils.isEmpty(appId)){
            appId = "YOUR_WECHAT_APP_ID";
        }
        wxApi = WXAPIFactory.createWXAPI(this,appId,false);
        if (getIntent() != null) {
            wxApi.handleIntent(getIntent(),this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            // wxApi was set in onCreate, which Android always runs before a new intent is
            // delivered here.
            wxApi.handleIntent(intent,this);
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
        LogUtils.m("---------------onResp------>" + resp.getType() + "-->" + resp.transaction + "--->" +resp.errCode+"--->"+resp.errStr);
        // Only pay responses are handled. Other types are logged and the activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent();
           Bundle bundle = new Bundle();
            bundle.putInt("errCode",resp.errCode);
            bundle.putString("errStr",resp.errStr);
            bundle.putString("transaction",resp.transaction);
            bundle.putString("openId",resp.openId);
            intent.putExtras(bundle);
            intent.setPackage(getPackageName());
            if (resp.errCode == 0) {
                ToastUtils.d(this,"付款成功");
                // PayUtils.a is called here with a success tag and again with a general tag after
                // either branch, so a successful payment makes two calls.
                PayUtils.a("onRespWXPayEntryActivity_success",null);
                intent.setAction("afterWXPaySuccess");
                sendBroadcast(intent);
            } else {
                ToastUtils.d(this,"微信支付失败，请重试");
                intent.setAction("afterWXPayFail");
                sendBroadcast(intent);
            }
            PayUtils.a("onRespWXPayEntryActivity",null);
            finish();
        }
    }
}
