/*
 * Observes a make-log upload whose result is deliberately ignored: values and errors are dropped.
 * The only effect is registering the subscription with the activity, so it is disposed with it.
 */
package com.app.gif.tank.core.ui.make;

import androidx.annotation.NonNull;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.base.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 制作日志上报结果，不需要处理
 */
public class SubmitObserver implements Observer<SimpleResponse> {
    public final BaseActivity activity;

    public SubmitObserver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull SimpleResponse response) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
