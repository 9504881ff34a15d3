/*
 * Saves MakeActivity's sourceFrames as a GIF when subscribed. The tag is the current time in
 * milliseconds, also kept in lastMid, and the logo flag is true while logoLayout is visible. The
 * returned name is emitted once before completing.
 */
package app.make.gif.edit;

import android.view.View;

import app.gif.codec.GifSaver;

import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ScreenshotEmitter implements ObservableOnSubscribe<String> {

    private final MakeActivity activity;

    public ScreenshotEmitter(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<String> e) {
        activity.lastMid = "" + System.currentTimeMillis();
        String gifTag = activity.lastMid;
        String gifName = GifSaver.saveGif(
                activity,
                gifTag,
                activity.sourceFrames,
                activity.logoLayout.getVisibility() == View.VISIBLE);
        e.onNext(gifName);
        e.onComplete();
    }
}
