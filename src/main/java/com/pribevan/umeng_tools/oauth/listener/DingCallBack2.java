/*
 * Receives the intent DingTalk sends back after a share and hands it to the DingTalk share SDK,
 * which is created with DD_APP_ID and told to call onReq or onResp on this activity. onResp turns
 * the result code into a toast and closes the screen. When handleIntent returns false, onCreate
 * closes the screen at once instead.
 */
package com.pribevan.umeng_tools.oauth.listener;

import android.app.Activity;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ToastUtils;

/**
 * 钉钉分享回调页：把钉钉传来的 intent 交给钉钉 SDK，提示分享结果后关闭。
 */
public class DingCallBack2 extends Activity implements IDDAPIEventHandler {

    public static final String DD_APP_ID = "YOUR_DINGTALK_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDDShareApi api = DDShareApiFactory.createDDShareApi(this, DD_APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.m("----------------DingCallBack2 onReq----->" + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.m("----------------DingCallBack2 onResp----->" + resp.mErrCode + "-->" + resp.mErrStr);
        String msg;
        // Only ERR_OK and ERR_USER_CANCEL get their own text. Every other code shows the SDK's
        // error string, and a null mErrStr prints as "null" through string concatenation.
        if (resp.mErrCode == BaseResp.ErrCode.ERR_OK) {
            msg = "分享成功";
        } else if (resp.mErrCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            msg = "分享取消";
        } else {
            msg = "分享失败：" + resp.mErrStr;
        }
        ToastUtils.d(this, msg);
        finish();
    }
}
