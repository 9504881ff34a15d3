// Stand-in for the QQ connect SDK's result listener: receives a sign-in or API answer.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
