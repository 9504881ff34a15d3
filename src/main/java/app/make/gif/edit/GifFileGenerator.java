/*
 * Maps a path to a GifObject by fetching the file through a Glide download-only request. It stores
 * a new GifObject with that file and the current subtitles on MakeActivity and also returns it.
 */
package app.make.gif.edit;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GifFileGenerator implements Function<String, GifObject> {

    private final MakeActivity activity;

    public GifFileGenerator(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public GifObject apply(String videoPath) throws InterruptedException, ExecutionException {
        RequestBuilder builder = Glide.with(activity).downloadOnly();
        builder.load(videoPath);
        // get() blocks the calling thread until the download finishes; interruption or a failed
        // load is thrown out of apply.
        File gifPath = (File) builder.submit().get();
        activity.gifObject = new GifObject();
        activity.gifObject.setFile(gifPath);
        activity.gifObject.setZiMus(activity.zimuModel.getZimu());
        return activity.gifObject;
    }
}
