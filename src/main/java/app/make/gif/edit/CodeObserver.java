/*
 * Observes a request that yields a SimpleResponse for MakeHighActivity. The subscription is handed
 * to the activity, each response's code_str is shown as a toast, and the loading indicator is
 * hidden whether the request completes or fails.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CodeObserver implements Observer<SimpleResponse> {
    public final MakeHighActivity activity;

    public CodeObserver(MakeHighActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(SimpleResponse simpleResponse) {
        activity.showToast(simpleResponse.code_str);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are not shown to the user; only the loading indicator is hidden.
        activity.hideLoading();
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }
}
