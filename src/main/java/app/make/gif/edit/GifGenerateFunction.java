package app.make.gif.edit;

import common.util.DensityUtil;

import b.c.a.RequestBuilder;

import com.zaldevel.ard.gif.tank.ui.make.CompleteActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;

import java.io.File;
import java.util.concurrent.ExecutionException;

import c.a.d.Function;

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
        RequestBuilder builder = DensityUtil.glide(activity).k();
        // 直接写入加载地址
        builder.H = s;
        builder.N = true;
        // get() waits for the file and throws if the load is interrupted or fails.
        File file = (File) builder.j().get();
        activity.gifObject = new GifObject();
        activity.gifObject.setFile(file);
        activity.gifObject.setZiMus(activity.zimuModel.getZimu());
        return activity.gifObject;
    }
}
