/*
 * Reacts to the feedback submission result. The server's code_str is shown in a dialog, and
 * tapping it finishes the activity with RESULT_OK. Loading is hidden on error and on completion,
 * and the subscription is given to the activity for disposal.
 */
package app.ui.handler;

import android.app.Activity;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.home.FeedBackActivity;

public class FeedBackObserver implements Observer<SimpleResponse> {
    public final FeedBackActivity activity;

    public FeedBackObserver(FeedBackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        // 交给页面统一释放
        activity.addDisposable(disposable);
    }

    @Override
    public void onNext(@NonNull SimpleResponse simpleResponse) {
        // The screen closes only from the dialog callback, so the user sees the server message
        // first.
        activity.showDialog(simpleResponse.code_str, (dialog, which) -> {
            // 返回上级页面
            activity.finishWithResult(Activity.RESULT_OK, activity.getIntent());
            activity.hideLoading();
        });
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        activity.hideLoading();
    }

    @Override
    public void onComplete() {
        // Completion follows onNext, so loading is usually hidden before the dialog is tapped.
        activity.hideLoading();
    }
}
