/*
 * Receives WeChat payment results and reports success to the rest of the app. onCreate passes its
 * launch intent to the SDK, which calls onResp. A successful payment posts an APPPayModel with
 * code 1 on RxBus.
 */
package com.zaldevel.ard.gif.tank.wxapi;

import com.zaldevel.ard.gif.tank.rxbus.RxBus;

import android.app.Activity;
import android.os.Bundle;

import app.util.AppLog;
import app.cache.AppPrefs;

import io.reactivex.disposables.CompositeDisposable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldevel.ard.gif.tank.model.APPPayModel;

/**
 * 描述:微信支付结果
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Disposed in onDestroy; nothing shown here assigns it, so release is skipped while it stays
     * null.
     */
    public CompositeDisposable payDisposable;

    public void releasePayDisposable() {
        if (payDisposable != null) {
            payDisposable.dispose();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppPrefs(this);
        // The third argument asks the SDK to check the calling app's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePayDisposable();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        AppLog.log("onReq-->" + baseReq.getType(), 11);
        switch (baseReq.getType()) {
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay-type responses are handled; any other response neither posts an event nor
        // finishes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                AppLog.log("微信支付成功", 11);
                APPPayModel model = new APPPayModel();
                // Code 1 marks a successful payment; non-OK results are only logged and post
                // nothing.
                model.appPayCode = 1;
                RxBus.post(model);
            } else {
                AppLog.log("微信支付未完成resp.errCode-->" + resp.errCode, 11);
            }

            finish();
        }
    }
}
