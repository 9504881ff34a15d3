/*
 * Source that, on subscription, saves activity.frames through GifSaver with the current time in
 * milliseconds passed as a string, then emits the returned path and completes. The save runs on
 * the subscribing thread.
 */
package app.make.gif.edit;

import app.gif.codec.GifSaver;

import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class TextSubtitleSource implements ObservableOnSubscribe<String> {
    public final MakeHighActivity activity;

    public TextSubtitleSource(MakeHighActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        String path = GifSaver.saveGif(activity,
                System.currentTimeMillis() + "", activity.frames, false);
        // An exception thrown by saveGif reaches the observer's onError, since Observable.create
        // routes throws from subscribe there.
        emitter.onNext(path);
        emitter.onComplete();
    }
}
