/*
 * Handles the QQ login result. It reads openid, access_token and expires_in from the JSON
 * response, stores them on the shared Tencent instance and in QqLoginHelper.openId, then starts
 * the user-info request. After the parse attempt, one message with what 0 goes to the shared
 * handler: arg1 is 0 on success and 1 if a field is missing. Cancel and error are only logged, so
 * the callback hears nothing in those cases.
 */
package app.login.tencent;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaldevel.ard.gif.tank.base.BaseActivity;

import app.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class QqLoginListener implements IUiListener {
    public final BaseActivity activity;
    public final BaseActivity.LoginCallback callback;

    public QqLoginListener(BaseActivity activity, BaseActivity.LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        AppLog.log("onCancel-->onCancel()", 6);
    }

    @Override
    public void onComplete(Object response) {
        AppLog.log("response-->received", 6);
        // The cast expects the SDK to deliver a JSONObject. Any other type throws before a message
        // is sent.
        JSONObject object = (JSONObject) response;
        Message message = QqLoginHelper.handler.obtainMessage();
        message.what = 0;
        message.obj = response;

        try {
            // openId must be stored before fetchUserInfo runs, because QqUserInfoListener later
            // reads it from the same static field.
            QqLoginHelper.openId = object.getString("openid");
            String token = object.getString("access_token");
            String expire = object.getString("expires_in");
            Tencent tencent = QqLoginHelper.tencent;
            tencent.setOpenId(QqLoginHelper.openId);
            tencent.setAccessToken(token, expire);
            QqLoginHelper.fetchUserInfo(activity, callback);
            // This is reached only after the user-info request was started. A missing field jumps
            // to the catch, so no request is made and arg1 stays 1.
            message.arg1 = 0;
        } catch (JSONException e) {
            e.printStackTrace();
            message.arg1 = 1;
        }
        QqLoginHelper.handler.sendMessage(message);
    }

    @Override
    public void onError(UiError e) {
        AppLog.log("onError-->" + e, 6);
    }
}
