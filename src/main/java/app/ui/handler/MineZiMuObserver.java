/*
 * Opens MakeActivity for a caption item fetched from MineFragment, passing the item as the "item"
 * extra. The subscription is handed to the fragment, and the refresh indicator stops whether the
 * stream completes or fails.
 */
package app.ui.handler;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.ui.home.MineFragment;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

public class MineZiMuObserver implements Observer<ZiMuModel> {
    public final MineFragment fragment;

    public MineZiMuObserver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        fragment.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull ZiMuModel result) {
        // An empty result opens nothing, though refreshing still stops on completion.
        if (!StringUtils.isEmpty(result)) {
            // The fragment's context is used, so this has to run while the fragment is attached.
            Intent intent = new Intent(fragment.getContext(), MakeActivity.class);
            intent.putExtra("item", result);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        fragment.setRefreshing(false);
    }

    @Override
    public void onComplete() {
        fragment.setRefreshing(false);
    }
}
