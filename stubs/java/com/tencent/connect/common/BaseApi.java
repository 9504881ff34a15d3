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
    public final QqToken e_4;

    public BaseApi(Context context, QqToken token) {
        this.context = context;
        this.e_4 = token;
    }

    /** The common request params of the token. */
    public Bundle a() {
        Bundle params = new Bundle();
        params.putString("format", "json");
        if (e_4 != null) {
            params.putString("oauth_consumer_key", e_4.appId);
            params.putString("openid", e_4.openId);
            params.putString("access_token", e_4.accessToken);
        }
        return params;
    }

    /** A request listener that forwards the answer to the wrapped IUiListener. */
    public class a_2 {
        private final IUiListener listener;

        public a_2(IUiListener listener) {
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
