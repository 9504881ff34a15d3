/*
 * Takes the decoded, subtitle-drawn frame list. It sets the pager to keep every page offscreen and
 * fills it, then shows frame 0. Next it loads the subtitles GifLoadMapper stored into subAdapter,
 * and finally sets playing before starting playback with the pause icon.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import io.reactivex.functions.Consumer;

import java.util.List;

public class FramesLoadedConsumer implements Consumer<List<GifFrame>> {

    private final MakeActivity activity;

    public FramesLoadedConsumer(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<GifFrame> list) {
        activity.previewPager.setOffscreenPageLimit(list.size());
        activity.previewAdapter.setFrames(list);

        activity.setCurrentFrame(0);

        activity.subAdapter.setNewData(activity.zimuList);

        activity.playing = true;
        activity.playFrames();
        activity.playView.setImageResource(R.mipmap.make_noplay);
    }
}
