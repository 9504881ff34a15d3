/*
 * Shared static state and entry points for QQ login through the Tencent SDK. fetchUserInfo
 * requests the simple user profile using the token already stored on tencent and reports it to
 * QqUserInfoListener. onActivityResult forwards matching activity results to loginListener.
 * tencent must be set before either is used. QqLoginListener writes openId and QqUserInfoListener
 * reads it, and both listeners send status messages to handler.
 */
package app.login.tencent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.connect.UserInfo;
import com.tencent.connect.common.BaseApi;
import com.tencent.connect.common.UIListenerManager;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import com.zaldevel.ard.gif.tank.base.BaseActivity;

public class QqLoginHelper {

    public static String openId;

    public static Handler handler=new TencentLoginHandler();

    public static Tencent tencent;

    public static IUiListener loginListener;

    public static void fetchUserInfo(BaseActivity activity, BaseActivity.LoginCallback callback) {
        // tencent must be non-null and should already hold the token that
        // QqLoginListener.onComplete sets.
        BaseApi userInfo = new UserInfo(activity, tencent.getQQToken());
        QqUserInfoListener l = new QqUserInfoListener(activity, callback);
        Bundle bundle = userInfo.composeCGIParams();
        // The inner TempRequestListener lets the SDK deliver its parsed response to
        // QqUserInfoListener.
        BaseApi.TempRequestListener requestListener = userInfo.new TempRequestListener(l);
        HttpUtils.requestAsync(userInfo.mToken, HttpUtils.getContext(), "user/get_simple_userinfo", bundle, "GET", requestListener);
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Other request codes are ignored. loginListener may be null here, and whether it is gets
        // logged before forwarding.
        if (requestCode == 10103 || requestCode == 11101) {
            IUiListener l = loginListener;
            SLog.i("openSDK_LOG.Tencent", "onActivityResultData() " + "reqcode = " + requestCode + ", resultcode = " + resultCode + ", data = null ? " + (data == null) + ", listener = null ? " + (l == null));
            UIListenerManager.getInstance().onActivityResult(requestCode, resultCode, data, l);
        }
    }
}
