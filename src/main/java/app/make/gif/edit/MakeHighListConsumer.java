/*
 * Installs a freshly decoded frame list in MakeHighActivity. The pager keeps every frame page
 * alive and the preview turns to page 0. The subtitle adapter receives activity.zimu and the frame
 * count, and playback starts with the pause icon shown.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MakeHighListConsumer implements Consumer<List<GifFrame>> {
    public final MakeHighActivity activity;

    public MakeHighListConsumer(MakeHighActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<GifFrame> frames) throws Exception {
        // The offscreen limit equals the frame count, so a 100-frame GIF keeps all 100 pages
        // created.
        activity.previewPager.setOffscreenPageLimit(frames.size());
        activity.previewAdapter.setFrames(frames);
        activity.setPage(0);
        activity.subAdapter.setDataAndTotal(
                activity.zimu, frames.size());

        activity.playing = true;
        activity.playGif();
        activity.playIv.setImageResource(R.mipmap.make_noplay);
    }
}
