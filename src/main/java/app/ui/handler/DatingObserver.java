/*
 * Feeds a DatingModel stream into DatingFragment: the subscription is handed to the fragment, a
 * non-empty result's list is shown, and either end of the stream stops the refresh indicator.
 */
package app.ui.handler;

import android.view.View;

import androidx.annotation.NonNull;

import app.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.model.DatingModel;
import com.zaldevel.ard.gif.tank.ui.home.DatingFragment;

public class DatingObserver implements Observer<DatingModel> {
    public final DatingFragment fragment;

    public DatingObserver(DatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        fragment.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull DatingModel result) {
        if (!StringUtils.isEmpty(result)) {
            fragment.showDatings(result.list);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        fragment.setRefreshing(false);
        // After an error the fragment's error view is shown and page is not advanced.
        fragment.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        fragment.setRefreshing(false);
        // Page only moves forward on completion, so after a failed load the next request asks for
        // the same page again.
        fragment.page++;
    }
}
