/*
 * Map step that turns a source string into a GifObject. Glide downloads the source to a local
 * file, and a new GifObject holding that file and the subtitles from activity.zimuModel is stored
 * in activity.gifObject and returned.
 */
package app.make.gif.edit;

import com.bumptech.glide.Glide;

import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GifLoadFunction implements Function {
    public final MakeHighActivity activity;

    public GifLoadFunction(MakeHighActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object t) throws InterruptedException, ExecutionException {
        // get() blocks until the download finishes and reports failures as ExecutionException.
        // Integer.MIN_VALUE for both sizes is Glide's original-size value.
        File gifFile = Glide.with(activity).load((String) t).downloadOnly(
                Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        activity.gifObject = new GifObject();
        activity.gifObject.setFile(gifFile);
        activity.gifObject.setZiMus(activity.zimuModel.getZimu());
        return activity.gifObject;
    }
}
