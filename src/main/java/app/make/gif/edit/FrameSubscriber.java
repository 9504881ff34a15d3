/*
 * Drives looping frame playback on MakeActivity. Each round streams sourceFrames through the
 * listener function on a new thread. Frames are then delivered on the main thread to update the
 * preview image, pager and counter. When a round completes, onComplete subscribes this same
 * observer to a fresh round, so playback repeats until the stored disposable is disposed. An error
 * only logs and starts no new round.
 */
package app.make.gif.edit;

import app.util.AppLog;

import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class FrameSubscriber implements Observer<GifFrame> {

    private final MakeActivity activity;
    private final Function<GifFrame, GifFrame> listener;

    public FrameSubscriber(MakeActivity activity,
                           Function<GifFrame, GifFrame> listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        AppLog.log("onComplete-->", 1);
        // replays the frames again once the previous round finished
        Observable
                .fromIterable(activity.sourceFrames)
                .subscribeOn(Schedulers.newThread())
                .map(listener)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onError(Throwable e) {
        AppLog.log("onError-->Throwable", 1);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Each round replaces playDisposable, so it refers to the round now running.
        activity.playDisposable = d;
    }

    @Override
    public void onNext(GifFrame frame) {
        activity.previewImage.setImageBitmap(frame.image);
        activity.previewPager.setCurrentItem(frame.index, false);
        // The index is 0-based; the int sum is formed before string concatenation, so index 4
        // shows "5".
        activity.previewText.setText(frame.index + 1 + "");
    }
}
