/*
 * Ends a request from SetActivity the same way whether it completes or fails: the user is logged
 * out, loading is hidden, an AppConfig with what 4 is posted on RxBus and the activity finishes
 * with RESULT_OK. The two paths differ only in which static loading hooks of SetActivity they
 * call.
 */
package app.ui.handler;

import static android.app.Activity.RESULT_OK;

import com.zaldevel.ard.gif.tank.rxbus.RxBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.model.AppConfig;
import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.home.SetActivity;

public class SettingsObserver implements Observer<SimpleResponse> {
    public final SetActivity activity;

    public SettingsObserver(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(SimpleResponse result) {
    }

    @Override
    public void onError(Throwable e) {
        // Logout happens even though the request failed.
        activity.userManager.logout();
        activity.hideLoading();
        // Error path calls onLoadingStart and then onLoadingError.
        SetActivity.onLoadingStart(activity);
        SetActivity.onLoadingError(activity);
        AppConfig config = new AppConfig();
        config.what = 4;
        RxBus.post(config);
        activity.finishWithResult(RESULT_OK, activity.getIntent());
    }

    @Override
    public void onComplete() {
        activity.userManager.logout();
        activity.hideLoading();
        // Completion path calls onLoadingEnd and then onLoadingCancel instead.
        SetActivity.onLoadingEnd(activity);
        SetActivity.onLoadingCancel(activity);
        AppConfig config = new AppConfig();
        config.what = 4;
        RxBus.post(config);
        activity.finishWithResult(RESULT_OK, activity.getIntent());
    }
}
