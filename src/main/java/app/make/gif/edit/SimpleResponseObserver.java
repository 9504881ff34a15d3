/*
 * Observes a SimpleResponse request. The subscription is registered with MakeActivity, each
 * response's code_str is shown as a toast, and loading is hidden on completion or failure.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SimpleResponseObserver implements Observer<SimpleResponse> {

    private final MakeActivity activity;

    public SimpleResponseObserver(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(SimpleResponse response) {
        activity.showToast(response.code_str);
    }
}
