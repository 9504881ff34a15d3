/*
 * Observes a login request. After storing any received user model through the activity's user
 * manager, it reports the outcome to the callback one second later through a Handler. Success is
 * reported from onNext as onComplete, and failure from onError as onLoginFailed, so the stream's
 * own onComplete does nothing.
 */
package app.login.flow;

import android.os.Handler;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.model.UserLoginModel;

/** 登录请求回调 */
public final class DelayedLoginCallback implements Observer<UserLoginModel> {
    public final BaseActivity activity;
    public final BaseActivity.LoginCallback callback;

    public DelayedLoginCallback(BaseActivity activity, BaseActivity.LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull UserLoginModel userLoginModel) {
        BaseActivity bodyConverter = activity;
        if (bodyConverter != null) {
            if (bodyConverter.userManager != null)
            activity.userManager.setUserLogin(userLoginModel);
        }

        // The report is posted once per emitted item, so a stream that emits twice would report
        // twice.
        if (callback != null) {
            (new Handler()).postDelayed((Runnable) (new Runnable() {
                public final void run() {
                    callback.onComplete();
                }
            }), 1000L);
        }
    }

    @Override
    public void onError(@NonNull Throwable error) {
        // Errors get the same 1000 ms delay before onLoginFailed runs.
        if (callback != null) {
            (new Handler()).postDelayed((Runnable) (new Runnable() {
                public final void run() {
                    callback.onLoginFailed();
                }
            }), 1000L);
        }
    }

    /**
     * Left empty because success was already reported from onNext.
     */
    @Override
    public void onComplete() {
    }
}
