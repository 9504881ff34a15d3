/*
 * Receives a login request's result as an RxJava observer. The subscription is handed to the
 * activity, a received model is stored through the activity's user manager, and the optional
 * callback hears of failure or completion. Unlike the delayed observers, it calls the callback at
 * once, from the stream's own terminal events.
 */
package app.login.core;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.model.UserLoginModel;

/** 登录请求观察者（处理成功/失败逻辑） */
public class LoginObserver implements Observer<UserLoginModel> {
    public final BaseActivity activity;
    public final BaseActivity.LoginCallback callback;

    public LoginObserver(BaseActivity activity, BaseActivity.LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // The Disposable is passed to the activity; this observer keeps no reference to it.
        activity.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull UserLoginModel userLoginModel) {
        // A null user manager drops the model. Success reaches the callback only through
        // onComplete, never from here.
        if (activity.userManager != null)
            activity.userManager.setUserLogin(userLoginModel);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (callback != null) callback.onLoginFailed();
    }

    @Override
    public void onComplete() {
        if (callback != null) callback.onComplete();
    }
}
