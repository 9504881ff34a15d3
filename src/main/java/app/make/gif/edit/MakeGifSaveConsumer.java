/*
 * Copies the GIF file to a fixed name inside the GlideUtils.kacheDir() directory, creating the
 * directory if missing, and then hands the GifObject to prepareFramesAsync.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;
import com.zaldevel.ard.gif.tank.utils.glide.GlideUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

public class MakeGifSaveConsumer implements Consumer<GifObject> {

    private final MakeActivity activity;

    public MakeGifSaveConsumer(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(GifObject gifObject) {
        File cacheDir = new File(GlideUtils.kacheDir());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File copyFile = new File(cacheDir, "texxx.gif");
        GlideUtils.copyFile(gifObject.getFile(), copyFile);

        activity.prepareFramesAsync(gifObject);
    }
}
