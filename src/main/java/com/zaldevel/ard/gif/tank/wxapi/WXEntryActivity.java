/*
 * Receives WeChat callbacks for login and sharing. The SDK routes the launch intent, or a later
 * intent, to onReq or onResp. onResp turns a login result into an AppConfig event, or any other
 * response into an APPPayModel event. It posts the event on RxBus and then closes the activity.
 */
package com.zaldevel.ard.gif.tank.wxapi;

import com.zaldevel.ard.gif.tank.rxbus.RxBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.util.AppLog;
import app.cache.AppPrefs;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldevel.ard.gif.tank.model.APPPayModel;
import com.zaldevel.ard.gif.tank.model.AppConfig;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppPrefs(this);
        try {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            // handleIntent parses the intent and calls back onReq or onResp on this handler; its
            // boolean result is only logged.
            AppLog.log("api.handleIntent(getIntent(), this);-->" + (api.handleIntent(getIntent(), this)), 9);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, and that intent is then handed to
        // the SDK the same way as in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        AppLog.log("onReq-->" + baseReq.getType(), 9);
        switch (baseReq.getType()) {
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            AppConfig appConfig = new AppConfig();
            // what = 1 tags the event as a login result; arg1 carries 1 for success and 0 for
            // every failure branch, so subscribers can tell them apart.
            appConfig.what = 1;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK://用户同意
                    AppLog.log("微信登录-->登录成功", 9);
                    appConfig.arg1 = 1;
                    if (resp instanceof SendAuth.Resp) {
                        SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                        String code = sendResp.code;
                        // The authorization code travels in obj; it is set only on ERR_OK, so on
                        // failure obj keeps whatever AppConfig's constructor leaves there.
                        appConfig.obj = code;
                    }
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝授权
                    AppLog.log("微信登录-->发送被拒绝", 9);
                    appConfig.arg1 = 0;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    AppLog.log("微信登录-->发送取消", 9);
                    appConfig.arg1 = 0;
                    break;
                default:
                    AppLog.log("微信登录-->未知错误", 9);
                    appConfig.arg1 = 0;
                    break;
            }
            // Posted in every login case, including denial and cancel, so a waiting subscriber
            // always gets an answer.
            RxBus.post(appConfig);
        } else {
            //区分不了分享成功或失败
            AppLog.log("区分不了分享成功失败resp.errCode-->" + resp.errCode, 10);
            APPPayModel model = new APPPayModel();
            // Every non-login response posts code 7 whatever its errCode, because sharing success
            // and failure cannot be told apart here.
            model.appPayCode = 7;
            RxBus.post(model);
        }
        // The activity finishes after any response, so it never stays on screen after the
        // callback.
        finish();
    }
}
