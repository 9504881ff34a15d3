// Stand-in for the QQ connect SDK's request utility: answers graph API calls for the local test account.
package com.tencent.open.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;

import com.tencent.connect.common.BaseApi;
import com.tencent.tauth.UiError;

import org.json.JSONException;

import app.qq.sdk.QqTestAccount;
import app.qq.sdk.QqToken;

public class HttpUtils {

    private static Context context;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return context;
    }

    /** Set by QqClient.create with the application context. */
    public static void setContext(Context appContext) {
        context = appContext;
    }

    /** Answers the listener on the main thread. Only GET "user/get_simple_userinfo" is served. */
    public static void requestAsync(QqToken token, Context ctx, String path, Bundle params, String method,
                                    BaseApi.TempRequestListener listener) {
        // The SDK sends this request over the network; this stub answers locally from the test
        // account.
        MAIN.post(() -> {
            if (!QqTestAccount.accepts(token)) {
                listener.onError(new UiError(100030, "the access token is not valid", path));
                return;
            }
            if (!"user/get_simple_userinfo".equals(path) || !"GET".equalsIgnoreCase(method)) {
                listener.onError(new UiError(-1, "unsupported request", method + " " + path));
                return;
            }
            try {
                listener.onComplete(QqTestAccount.simpleUserInfo());
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "could not build the answer", e.getMessage()));
            }
        });
    }
}
