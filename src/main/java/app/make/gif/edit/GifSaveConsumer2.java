package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;
import com.zaldevel.ard.gif.tank.utils.glide.GlideUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * Copies the source GIF to a fixed file name in the cache directory and then saves it.
 */
public class GifSaveConsumer2 implements Consumer<GifObject> {

    private final MakeActivity activity;

    public GifSaveConsumer2(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(GifObject gifObject) {
        // The directory is created first because the copy needs it to exist.
        File kACHEfILE = new File(GlideUtils.kacheDir());
        if (!kACHEfILE.exists()) {
            kACHEfILE.mkdirs();
        }
        // The name is fixed, so each copy overwrites the one before.
        File textFILE = new File(kACHEfILE, "texxx.gif");
        GlideUtils.copyFile(gifObject.getFile(), textFILE);

        activity.prepareFramesAsync(gifObject);
    }
}
