/*
 * Render step for a subtitle edit: writes the entered text into the ZiMu, then re-renders frames
 * from every subtitle in subAdapter, ignoring the incoming frame list.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import io.reactivex.functions.Function;

import java.util.List;

public class HighSubtitleMapper implements Function<List<GifFrame>, List<GifFrame>> {

    private final MakeHighActivity activity;
    private final ZiMuModel.ZiMu zimu;
    private final String content;

    public HighSubtitleMapper(MakeHighActivity activity,
                              ZiMuModel.ZiMu zimu,
                              String content) {
        this.activity = activity;
        this.zimu = zimu;
        this.content = content;
    }

    @Override
    public List<GifFrame> apply(List<GifFrame> frames) {
        // Must come before renderFrames so the render sees the new text, where this ZiMu is one of
        // the adapter's items.
        zimu.setContent(content);
        return activity.renderFrames(activity.subAdapter.getData());
    }
}
