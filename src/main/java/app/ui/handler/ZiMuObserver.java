/*
 * Opens MakeActivity for a caption item fetched from HomeActivity, passing it as the "item" extra.
 * The subscription is handed to the activity, and the loading view is hidden when the stream
 * completes or fails.
 */
package app.ui.handler;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

public class ZiMuObserver implements Observer<ZiMuModel> {
    public final HomeActivity activity;

    public ZiMuObserver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull ZiMuModel result) {
        // An empty result opens no screen, but loading is still hidden on completion.
        if (!StringUtils.isEmpty(result)) {
            Intent intent = new Intent(activity, MakeActivity.class);
            // The "item" extra key is the same one MineZiMuObserver uses when it opens
            // MakeActivity.
            intent.putExtra("item", result);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        activity.hideLoading();
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }
}
