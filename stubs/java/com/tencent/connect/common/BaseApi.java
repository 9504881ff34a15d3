// Stand-in for the QQ connect SDK's API base: carries the token, builds request params and wraps listeners.
package com.tencent.connect.common;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import app.qq.sdk.QqToken;

public class BaseApi {

    public final Context context;
    public final QqToken mToken;

    public BaseApi(Context context, QqToken token) {
        this.context = context;
        this.mToken = token;
    }

    /** The common request params of the token. */
    public Bundle composeCGIParams() {
        Bundle params = new Bundle();
        params.putString("format", "json");
        if (mToken != null) {
            params.putString("oauth_consumer_key", mToken.appId);
            params.putString("openid", mToken.openId);
            params.putString("access_token", mToken.accessToken);
        }
        return params;
    }

    /** A request listener that forwards the answer to the wrapped IUiListener. */
    public class TempRequestListener {
        private final IUiListener listener;

        public TempRequestListener(IUiListener listener) {
            this.listener = listener;
        }

        public void onComplete(JSONObject response) {
            if (listener != null) {
                listener.onComplete(response);
            }
        }

        public void onError(UiError error) {
            if (listener != null) {
                listener.onError(error);
            }
        }
    }
}
