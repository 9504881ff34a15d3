/*
 * First step of startup after user info. Whether the request succeeds or fails, the flow moves on
 * to the permission request carrying version data.
 */
package app.gif.maker.core.main;

import androidx.annotation.NonNull;

import com.zaldevel.ard.gif.tank.MainActivity;
import com.zaldevel.ard.gif.tank.model.UserInfoDDDModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 用户信息（含版本信息）返回后申请权限；请求失败时按没有新版本继续
 */
public class UserInfoObserver implements Observer<UserInfoDDDModel> {
    public final MainActivity activity;

    public UserInfoObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull UserInfoDDDModel model) {
        // The model carries the server's version fields forward to the permission callback.
        activity.requestAppPermissions(model);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // An empty model stands in on failure. Its unset server version parses as 0, so no update
        // is offered.
        activity.requestAppPermissions(new UserInfoDDDModel());
    }

    @Override
    public void onComplete() {
    }
}
