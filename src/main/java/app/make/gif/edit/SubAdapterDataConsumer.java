/*
 * Installs re-rendered frames in the adapter's MakeHighActivity, as SubAdapterConsumer does. The
 * difference is that it shows the frame at position rather than frame 0 and leaves the pager where
 * it is. The parent StartEndSeekListener supplies the adapter, whose lastDisposable is released
 * once the frames are in place.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeSubHighAdapter;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SubAdapterDataConsumer implements Consumer<List<GifFrame>> {
    public final StartEndSeekListener parent;
    public final int position;

    public SubAdapterDataConsumer(StartEndSeekListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void accept(List<GifFrame> frames) throws Exception {
        MakeHighActivity context = (MakeHighActivity) parent.adapter.getContext();
        context.playing = false;
        context.playIv.setImageResource(R.mipmap.make_play);
        context.frames = frames;
        context.previewAdapter.setFrames(frames);
        // position is fixed when the consumer is created, so later seeks do not move the frame
        // shown for this render.
        context.showFrame(position);

        if (parent.adapter.lastDisposable != null &&
                !parent.adapter.lastDisposable.isDisposed()) {
            parent.adapter.lastDisposable.dispose();
        }
    }

}
