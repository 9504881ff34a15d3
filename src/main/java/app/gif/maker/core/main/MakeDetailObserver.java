/*
 * Turns a loaded template into the make screen. On success it opens MakeActivity in auto mode with
 * the template and closes the main activity. On failure it falls back to the home screen.
 */
package app.gif.maker.core.main;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.zaldevel.ard.gif.tank.MainActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 模板详情返回后以自动模式打开制作页；失败则进入首页
 */
public class MakeDetailObserver implements Observer<ZiMuModel> {
    public final MainActivity activity;

    public MakeDetailObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull ZiMuModel model) {
        // The Intent and activity switch are posted to the UI thread, because this chain does not
        // fix the thread that delivers the template.
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, MakeActivity.class);
            // The template goes as a Serializable extra, which MakeActivity reads back under the
            // key "item".
            intent.putExtra("item", model);
            intent.putExtra("isAuto", true);
            activity.startActivity(intent);
            // Finishing here keeps the main activity out of the back stack behind the make screen.
            activity.finish();
        });
    }

    @Override
    public void onError(@NonNull Throwable e) {
        activity.runOnUiThread(activity::openHome);
    }

    @Override
    public void onComplete() {
    }
}
