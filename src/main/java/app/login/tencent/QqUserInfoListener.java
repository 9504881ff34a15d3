/*
 * Handles the QQ simple user-info response. It takes nickname and figureurl_qq_2 from the JSON and
 * passes them, together with the openId saved at login, the activity and the callback, to
 * DensityUtil.loginWithQq. A message with what 1 then goes to the shared handler: arg1 is 0 once
 * both fields were read and 1 if either is missing.
 */
package app.login.tencent;

import app.util.DensityUtil;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zaldevel.ard.gif.tank.base.BaseActivity;

import app.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class QqUserInfoListener implements IUiListener {
     public final BaseActivity activity;
     public final BaseActivity.LoginCallback callback;

    public QqUserInfoListener(BaseActivity activity, BaseActivity.LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        AppLog.log("onCancel2-->onCancel()", 6);
    }

    @Override
    public void onComplete(Object response) {
        AppLog.log("response2-->" + response, 6);
        JSONObject object = (JSONObject) response;
        Message message = QqLoginHelper.handler.obtainMessage();
        message.what = 1;
        message.obj = response;

        try {
            String nickName = object.getString("nickname");
            String url = object.getString("figureurl_qq_2");
            // arg1 becomes 0 as soon as both fields are read, before loginWithQq is called.
            message.arg1 = 0;
            AppLog.log("nickname-->" + nickName, 6);
            AppLog.log("figureurl_qq_2-->" + url, 6);
            // QqLoginHelper.openId is the value QqLoginListener stored just before it started this
            // request.
            DensityUtil.loginWithQq(activity, callback, QqLoginHelper.openId, nickName, url);
        } catch (JSONException e) {
            e.printStackTrace();
            message.arg1 = 1;
        }

        QqLoginHelper.handler.sendMessage(message);
    }

    @Override
    public void onError(UiError e) {
        // Errors and cancels are only logged. No message is sent and the callback is not invoked
        // here.
        AppLog.log("onError2-->" + e, 6);
    }
}
