/*
 * Observes the request for a JuBaoModel. When model.data is non-empty, it is stored in
 * activity.juBaoList and passed to showReportDialog. The loading indicator is hidden when the
 * request completes or fails.
 */
package app.make.gif.edit;

import app.util.StringUtils;

import com.zaldevel.ard.gif.tank.model.JuBaoModel;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HighJuBaoObserver implements Observer<JuBaoModel> {
    public final MakeHighActivity activity;

    public HighJuBaoObserver(MakeHighActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(JuBaoModel model) {
        // An empty data list leaves juBaoList as it was and opens no dialog.
        if (!StringUtils.isNullOrEmpty(model.data)) {
            activity.juBaoList = model.data;
            activity.showReportDialog(model.data);
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }
}
