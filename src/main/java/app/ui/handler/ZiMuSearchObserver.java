/*
 * Handles a subtitle search result. A non-empty ZiMuModel opens the make screen with the model
 * passed as the "item" extra. Loading is hidden on error or completion, and the subscription is
 * given to the activity for disposal.
 */
package app.ui.handler;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.ui.home.DatingSearchActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

public class ZiMuSearchObserver implements Observer<ZiMuModel> {
    public final DatingSearchActivity activity;

    public ZiMuSearchObserver(DatingSearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        // 交给页面统一释放
        activity.addDisposable(disposable);
    }

    @Override
    public void onNext(@NonNull ZiMuModel ziMuModel) {
        // Empty results open nothing and only end loading.
        if(!StringUtils.isEmpty(ziMuModel)){
            // 跳转制作页面
            Intent intent = new Intent(activity, MakeActivity.class);
            // Passing the model as an extra means the make screen reads it under the "item" key.
            intent.putExtra("item", ziMuModel);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        activity.hideLoading();
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }
}
