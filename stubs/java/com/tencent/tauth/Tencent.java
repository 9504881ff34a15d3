// Stand-in for the QQ connect SDK's client: the same object as QqClient, plus its token setters.
package com.tencent.tauth;

import android.content.Context;

import app.qq.sdk.QqClient;
import app.qq.sdk.QqToken;

public class Tencent extends QqClient {

    public Tencent(String appId, Context context) {
        super(appId, context);
    }

    /** The session token, for UserInfo. */
    public QqToken getQQToken() {
        return session;
    }

    /** Sets the open id of the signed-in account. */
    public void setOpenId(String openId) {
        session.openId = openId;
    }

    /** Sets the access token and its lifetime in seconds. */
    public void setAccessToken(String accessToken, String expiresIn) {
        session.setAccessToken(accessToken, expiresIn);
    }
}
