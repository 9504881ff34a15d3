/*
 * Map step that returns each GifFrame unchanged after holding it back by 100 milliseconds; the
 * activity argument is not stored.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class GifFrameFunction implements Function {
    public GifFrameFunction(MakeHighActivity activity) {
    }

    @Override
    public Object apply(Object t) {
        // blockingFirst waits on the calling thread for the delayed value, so each frame costs
        // about 100 ms of that thread's time.
        return Observable.just((GifFrame) t)
                .delay(100L, TimeUnit.MILLISECONDS)
                .blockingFirst();
    }
}
