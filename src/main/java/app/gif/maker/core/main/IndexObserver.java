/*
 * Decides where startup goes once the index data arrives: either straight into making the first
 * listed template or to the home screen. The subscription is registered with the activity, so it
 * ends with the activity.
 */
package app.gif.maker.core.main;

import androidx.annotation.NonNull;

import app.util.StringUtils;

import com.zaldevel.ard.gif.tank.MainActivity;
import com.zaldevel.ard.gif.tank.model.IndexModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 首页预加载：第一次进入（zz）直接制作第一个模板，否则进入首页
 */
public class IndexObserver implements Observer<IndexModel> {
    public final MainActivity activity;

    public IndexObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull IndexModel model) {
        // Both conditions must hold. If the user flag is off, or if the item list is null or
        // empty, the home screen opens instead.
        if (activity.userManager.isFlagEnabled() && !StringUtils.isEmpty(model.items)) {
            activity.loadMakeDetail(model.items.get(0).m_id);
        } else {
            activity.openHome();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // A failed index load still reaches home, so startup never stalls on the network.
        activity.openHome();
    }

    @Override
    public void onComplete() {
    }
}
