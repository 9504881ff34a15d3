/*
 * Map step that decodes the GifObject's file and renders the subtitles onto the result. The
 * subtitles are copied to activity.zimu. The decoder's frames become activity.originalFrames, and
 * activity.renderFrames produces activity.frames, which is also the return value. A decoding
 * failure does not stop the chain; rendering goes on with whatever frames the decoder holds.
 */
package app.make.gif.edit;

import android.content.res.Resources;

import app.gif.codec.GifDecoder;

import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;

import io.reactivex.functions.Function;

import java.io.FileInputStream;
import java.io.IOException;

public class GifParseFunction implements Function {

    public final MakeHighActivity activity;

    public GifParseFunction(MakeHighActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object t) {
        GifObject gifObject = (GifObject) t;
        GifDecoder gifDecoder = new GifDecoder();
        try {
            try {
                // zimu is assigned before the file is opened, so it is updated even if decoding
                // then fails.
                activity.zimu = gifObject.getZiMus();
                FileInputStream is = new FileInputStream(gifObject.getFile());
                gifDecoder.decode(is);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            // any other failure is ignored and the decoder's frames are used as they are
        }

        // The decoded frames are stored before the render call. The returned list is the same
        // object placed in activity.frames.
        activity.originalFrames = gifDecoder.frames;
        activity.frames = activity.renderFrames(gifObject.getZiMus());

        return activity.frames;
    }
}
