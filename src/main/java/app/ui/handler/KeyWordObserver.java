/*
 * Stores the keyword data fetched for HomeActivity in its userManager via setKeyWord, and hides
 * the loading view when the stream ends, whether it completes or fails.
 */
package app.ui.handler;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.model.KeyWordModel;
import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;

public class KeyWordObserver implements Observer<KeyWordModel> {
    public final HomeActivity activity;

    public KeyWordObserver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull KeyWordModel result) {
        activity.userManager.setKeyWord(result);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // On error the stored keywords are left as they were.
        activity.hideLoading();
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }
}
