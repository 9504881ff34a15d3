/*
 * Receives the frames re-rendered after a subtitle range is released and installs them in the
 * owning listener's activity. It stops playback, refreshes the preview and jumps to the frame
 * picked during the drag.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ApplyListConsumer implements Consumer<List<GifFrame>> {
    public final HighSubtitleRangeListener owner;
    public final int position;

    public ApplyListConsumer(HighSubtitleRangeListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void accept(List<GifFrame> frames) throws Exception {
        // Playback is switched off and the play icon shown before the list is swapped, so the
        // preview rests on a still frame.
        owner.activity.playing = false;
        owner.activity.playIv.setImageResource(R.mipmap.make_play);
        owner.activity.frames = frames;
        owner.activity.previewAdapter.setFrames(frames);
        // position is the selectedIndex copied when the render was started.
        owner.activity.showFrame(position);

        if (owner.activity.submitDisposable != null &&
                !owner.activity.submitDisposable.isDisposed()) {
            owner.activity.submitDisposable.dispose();
        }
    }
}
