/*
 * Turns a load address into a GifObject by downloading it through Glide's download-only request.
 * The new object, which also carries the subtitles from the activity's zimuModel, is stored on the
 * activity and returned for the next step in the chain.
 */
package app.make.gif.edit;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.zaldevel.ard.gif.tank.ui.make.CompleteActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;

import java.io.File;
import java.util.concurrent.ExecutionException;

import io.reactivex.functions.Function;

/**
 * 生成gif图像
 */
public class GifGenerateFunction implements Function<String, GifObject> {
    public final CompleteActivity activity;

    public GifGenerateFunction(CompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public GifObject apply(String s) throws InterruptedException, ExecutionException {
        RequestBuilder builder = Glide.with(activity).downloadOnly();
        // 直接写入加载地址
        builder.load(s);
        // submit().get() blocks the calling thread until the download finishes or fails, and its
        // checked exceptions pass to the Rx error path.
        File file = (File) builder.submit().get();
        activity.gifObject = new GifObject();
        activity.gifObject.setFile(file);
        activity.gifObject.setZiMus(activity.zimuModel.getZimu());
        return activity.gifObject;
    }
}
