// Stand-in for the QQ connect SDK's user-info API object.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.common.BaseApi;

import app.qq.sdk.QqToken;

/**
 * Unlike the SDK's UserInfo, this stub has no getUserInfo method.
 */
public class UserInfo extends BaseApi {

    public UserInfo(Context context, QqToken token) {
        super(context, token);
    }
}
