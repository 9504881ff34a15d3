/*
 * Decodes the GIF file of a GifObject for MakeActivity. The subtitle list is recorded first, then
 * the decoder reads the file and its frames become previewFrames. Subtitles are drawn into
 * sourceFrames, the list FrameSubscriber replays and ScreenshotEmitter saves, which is also
 * returned.
 */
package app.make.gif.edit;

import android.content.res.Resources;

import app.gif.codec.GifDecoder;

import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;

import io.reactivex.functions.Function;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class GifLoadMapper implements Function<GifObject, List<GifFrame>> {

    private final MakeActivity activity;

    public GifLoadMapper(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<GifFrame> apply(GifObject gifObject) {
        final GifDecoder gifDecoder = new GifDecoder();
        try {
            // Set before decoding so zimuList holds the subtitles even if the read fails.
            activity.zimuList = gifObject.getZiMus();
            gifDecoder.decode(new FileInputStream(gifObject.getFile()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // frames are drawn even when decoding failed
            activity.previewFrames = gifDecoder.frames;
            activity.sourceFrames = activity.drawSubtitles(gifObject.getZiMus());
            return activity.sourceFrames;
        }
    }

}
