/*
 * Drives playback of the activity's frames. Each emitted GifFrame is drawn in the image view, the
 * pager moves to its index and the page number is updated. When a pass completes, a new pass over
 * activity.frames is subscribed with this same observer, so playback repeats until the current
 * subscription is disposed. Each pass maps every frame through loader on a new thread and delivers
 * it on the main thread.
 */
package app.make.gif.edit;

import app.util.AppLog;

import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class GifFrameObserver implements Observer<GifFrame> {
    public final MakeHighActivity activity;
    public final Function loader;

    public GifFrameObserver(MakeHighActivity activity, Function loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Each pass replaces playDisposable with its own handle, so the activity holds the handle
        // of the pass that is running.
        activity.playDisposable = d;
    }

    @Override
    public void onNext(GifFrame frame) {
        activity.imgIv.setImageBitmap(frame.image);
        activity.previewPager.setCurrentItem(frame.index, false);
        // The page number is one-based: the frame at index 0 shows "1".
        activity.pageNumText.setText((frame.index + 1) + "");
    }

    @Override
    public void onError(Throwable e) {
        // An error ends the pass without reaching onComplete, so no further pass is started.
        AppLog.log("onError-->Throwable", 1);
    }

    @Override
    public void onComplete() {
        AppLog.log("onComplete-->", 1);
        // play the frames again from the start
        Observable.fromIterable(activity.frames)
                .subscribeOn(Schedulers.newThread())
                .map(loader)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }
}
