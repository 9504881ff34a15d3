/*
 * Receives frames re-rendered for a MakeSubHighAdapter and installs them in the MakeHighActivity
 * the adapter belongs to. Playback stops, the frame list and preview are replaced, and both the
 * shown frame and the pager return to frame 0. The adapter's requestDisposable is then released.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeSubHighAdapter;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SubAdapterConsumer implements Consumer<List<GifFrame>> {
    public final MakeSubHighAdapter adapter;

    public SubAdapterConsumer(MakeSubHighAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void accept(List<GifFrame> frames) throws Exception {
        // The cast needs the adapter's context to be a MakeHighActivity; any other context throws
        // ClassCastException.
        MakeHighActivity context = (MakeHighActivity) adapter.getContext();
        context.playing = false;
        context.playIv.setImageResource(R.mipmap.make_play);
        context.frames = frames;
        context.previewAdapter.setFrames(frames);
        context.showFrame(0);
        context.setPage(0);

        if (adapter.requestDisposable != null &&
                !adapter.requestDisposable.isDisposed()) {
            adapter.requestDisposable.dispose();
        }
    }
}
