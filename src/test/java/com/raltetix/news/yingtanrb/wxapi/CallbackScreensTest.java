/*
 * Checks the WeChat payment callback screens and the DingTalk share callback screen by building
 * the intents those apps send with their SDKs' own classes and starting the screens with them. For
 * payment responses it checks the broadcast the screen sends, its toast and that it finishes. A
 * WeChat response that is not a payment must leave the screen open and send nothing. For DingTalk,
 * each result code must produce its own toast. Broadcasts, toasts and started activities are read
 * from Robolectric's records after setup().
 */
package com.raltetix.news.yingtanrb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.ShareConstant;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.raltetix.news.yingtanrb.ddshare.DDShareActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The WeChat and DingTalk apps' part is played by their SDKs' own message builders. */
@RunWith(RobolectricTestRunner.class)
public class CallbackScreensTest {

    /**
     * Its package is the target of the SDK messages, and its shadow records the broadcasts and
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent that WeChat sends to the screen, built by the WeChat SDK's sender. */
    private Intent fromWeChat(Class<? extends Activity> screen, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = screen.getName();
        args.content = "weixin://pay/result";
        args.bundle = bundle;
        // send starts the activity through the given context instead of returning the intent,
        // which is why the intent is read back from the shadow's started activities.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatPayResultIsBroadcastToThisAppAndCloses() {
        // Both screen classes, the one in this package and the one in com.share.callback, must
        // behave identically.
        List<Class<? extends Activity>> screens = List.of(WXPayEntryActivity.class,
                com.share.callback.WXPayEntryActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // 0 covers the success path, and user cancel stands for a non-zero code taking the
            // failure path.
            for (int errCode : new int[] {0, BaseResp.ErrCode.ERR_USER_CANCEL}) {
                PayResp resp = new PayResp();
                resp.errCode = errCode;
                resp.errStr = "err" + errCode;
                resp.transaction = "t1";
                resp.openId = "o1";
                // Clearing on each round makes get(0) below this round's broadcast and not an
                // earlier one.
                shadowOf(app).clearBroadcastIntents();
                Activity activity = Robolectric.buildActivity(screen, fromWeChat(screen, resp)).setup().get();

                Intent sent = shadowOf(app).getBroadcastIntents().get(0);
                assertEquals(errCode == 0 ? "afterWXPaySuccess" : "afterWXPayFail", sent.getAction());
                // The broadcast must be limited to this app's own package.
                assertEquals(app.getPackageName(), sent.getPackage());
                // The default is 1, so errCode 0 cannot pass just because the extra is missing.
                assertEquals(errCode, sent.getIntExtra("errCode", 1));
                assertEquals("err" + errCode, sent.getStringExtra("errStr"));
                assertEquals("t1", sent.getStringExtra("transaction"));
                assertEquals("o1", sent.getStringExtra("openId"));
                assertEquals(errCode == 0 ? "付款成功" : "微信支付失败，请重试", ShadowToast.getTextOfLatestToast());
                assertTrue(activity.isFinishing());
            }
        }
    }

    @Test
    public void weChatNonPayResponseLeavesTheScreenOpen() {
        SendAuth.Resp resp = new SendAuth.Resp();
        Activity activity = Robolectric.buildActivity(WXPayEntryActivity.class,
                fromWeChat(WXPayEntryActivity.class, resp)).setup().get();
        // Robolectric gives each test a fresh application, so the list is empty unless this screen
        // broadcast something.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dingTalkShareOutcomeIsToldAndTheScreenCloses() {
        // Each code is paired with the toast at the same index in told.
        int[] codes = {SendMessageToDD.Resp.ErrCode.ERR_OK, SendMessageToDD.Resp.ErrCode.ERR_USER_CANCEL,
                SendMessageToDD.Resp.ErrCode.ERR_SENT_FAILED};
        String[] told = {"分享成功", "分享取消", "分享失败：no network"};
        for (int i = 0; i < codes.length; i++) {
            SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
            resp.mErrCode = codes[i];
            // The error text appears only in the failure toast, as the third entry of told shows.
            resp.mErrStr = "no network";
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            // The package extra names DingTalk's own app, as the messages that app sends carry it.
            Intent intent = new Intent(app, DDShareActivity.class).putExtras(bundle)
                    .putExtra(ShareConstant.EXTRA_MESSAGE_APP_PACKAGE_NAME, ShareConstant.DD_APP_PACKAGE);

            Activity activity = Robolectric.buildActivity(DDShareActivity.class, intent).setup().get();
            // A new activity is built on each pass, so the expected toast must be the one it has
            // just shown.
            assertEquals(told[i], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }
}
