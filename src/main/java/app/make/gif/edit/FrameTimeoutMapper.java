/*
 * Paces playback by holding each frame 100 ms, blocking on a delayed Observable on the thread that
 * runs the map, then returning the frame unchanged.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class FrameTimeoutMapper implements Function<GifFrame, GifFrame> {

    public FrameTimeoutMapper(MakeActivity activity) {
    }

    @Override
    public GifFrame apply(GifFrame frame) {
        return Observable.just(frame).delay(100L, TimeUnit.MILLISECONDS).blockingFirst();
    }
}
