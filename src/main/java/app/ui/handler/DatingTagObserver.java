/*
 * Loads the dating tag list into DatingFragment and, when the list has a first tag, selects it and
 * starts the first page of datings for it. The subscription is handed to the fragment, and an
 * error stops refreshing and shows the error view.
 */
package app.ui.handler;

import android.view.View;

import androidx.annotation.NonNull;

import app.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.model.DatingTagModel;
import com.zaldevel.ard.gif.tank.ui.home.DatingFragment;

public class DatingTagObserver implements Observer<DatingTagModel> {
    public final DatingFragment fragment;

    public DatingTagObserver(DatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        fragment.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull DatingTagModel result) {
        if (!StringUtils.isEmpty(result)) {
            // The first tag becomes the selection and page is reset to 1 before loadDatings runs,
            // so the new list starts from its first page.
            if (!StringUtils.isEmpty(result.list) && result.list.get(0) != null) {
                fragment.tagAdapter.selectedTagId = result.list.get(0).t_id;
                fragment.page = 1;
                DatingFragment.loadDatings(fragment, true, fragment.tagAdapter.selectedTagId);
            }
            // The adapter gets the list even when it is empty, which clears any tags shown before.
            fragment.tagAdapter.setNewData(result.list);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        fragment.setRefreshing(false);
        fragment.errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Completion leaves the refresh state untouched; only the error path clears it here.
     */
    @Override
    public void onComplete() {

    }
}
