/*
 * Receives search results for the search activity. A non-empty model is shown as results, and each
 * subscription is handed to the activity for disposal. An error stops refreshing and shows the
 * error view, while completion stops refreshing and advances the page.
 */
package app.ui.handler;

import android.view.View;

import androidx.annotation.NonNull;

import app.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.model.DatingModel;
import com.zaldevel.ard.gif.tank.ui.home.DatingSearchActivity;

public class DatingSearchObserver implements Observer<DatingModel> {
    public final DatingSearchActivity activity;

    public DatingSearchObserver(DatingSearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        // 交给页面统一释放
        activity.addDisposable(disposable);
    }

    @Override
    public void onNext(@NonNull DatingModel datingModel) {
        // Empty models are ignored, so the current results stay on screen.
        if(!StringUtils.isEmpty(datingModel))activity.showSearchResults(datingModel.list);
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        activity.setRefreshingDelayed(false);
        activity.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        activity.setRefreshingDelayed(false);
        // Incremented only on success, so after an error the page number stays the same.
        activity.page++;
    }
}
