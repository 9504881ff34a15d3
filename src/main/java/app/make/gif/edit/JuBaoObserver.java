/*
 * Observes a JuBaoModel request. The subscription is registered with MakeActivity, and loading is
 * hidden on completion or failure. Only a response whose data is non-empty is stored in juBaoList
 * and shown in a dialog.
 */
package app.make.gif.edit;

import app.util.StringUtils;

import com.zaldevel.ard.gif.tank.model.JuBaoModel;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class JuBaoObserver implements Observer<JuBaoModel> {

    private final MakeActivity activity;

    public JuBaoObserver(MakeActivity activity) {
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
    public void onNext(JuBaoModel response) {
        if (!StringUtils.isNullOrEmpty(response.data)) {
            activity.juBaoList = response.data;
            activity.showJuBaoDialog(activity.juBaoList);
        }
    }
}
