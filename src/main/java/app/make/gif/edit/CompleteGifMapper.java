/*
 * Decodes the GIF file held by a GifObject for CompleteActivity, stores the raw and subtitle-drawn
 * frames on the activity, saves the drawn frames as a new GIF and returns the saved path, which
 * CompletePathConsumer then checks.
 */
package app.make.gif.edit;

import android.content.res.Resources;

import app.gif.codec.GifDecoder;
import app.gif.codec.GifSaver;

import com.zaldevel.ard.gif.tank.ui.make.CompleteActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;

import io.reactivex.functions.Function;

import java.io.FileInputStream;
import java.io.IOException;

public class CompleteGifMapper implements Function<GifObject, String> {

    private final CompleteActivity activity;

    public CompleteGifMapper(CompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(GifObject gifObject) throws IOException {
        GifDecoder decoder = new GifDecoder();
        try {
            activity.keepList(gifObject.getZiMus());
            decoder.decode(new FileInputStream(gifObject.getFile()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // a GIF that cannot be read is not saved: the error ends the screen
            e.printStackTrace();
            throw e;
        }
        // Reached only when decode did not throw IOException; originFrames is set before
        // drawSubtitles runs, and that call's result replaces activity.frames, the list that is
        // saved.
        activity.originFrames = decoder.frames;
        activity.frames = activity.drawSubtitles(gifObject.getZiMus());

        String tag = System.currentTimeMillis() + "";
        // The tag is the current time in milliseconds as text; the last saveGif argument is true
        // only while the user is not logged in.
        return GifSaver.saveGif(activity, tag, activity.frames, !activity.userManager.isLogin());
    }
}
