/*
 * Applies newly rendered subtitle frames on MakeHighActivity. It pauses playback and swaps in the
 * frame list, then jumps to the edited subtitle's start frame. After that it closes the edit
 * dialog, disposes the subtitle subscription if still live, and scrolls the subtitle list to its
 * last item.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import io.reactivex.functions.Consumer;

import java.util.List;

public class HighSubtitleApplyConsumer implements Consumer<List<GifFrame>> {

    private final MakeHighActivity activity;
    private final ZiMuModel.ZiMu zimu;
    private final SubtitleEditDialog dialog;

    public HighSubtitleApplyConsumer(MakeHighActivity activity,
                                     ZiMuModel.ZiMu zimu,
                                     SubtitleEditDialog dialog) {
        this.activity = activity;
        this.zimu = zimu;
        this.dialog = dialog;
    }

    @Override
    public void accept(List<GifFrame> gifFrames) {
        activity.playing = false;
        activity.playIv.setImageResource(R.mipmap.make_play);
        activity.frames = gifFrames;
        activity.previewAdapter.setFrames(activity.frames);

        // Start becomes an index by subtracting 1 and clamping at 0: start 5 gives 4, start 0
        // gives -1 and then 0.
        int index = zimu.getStart() - 1;
        index = index > 0 ? index : 0;
        activity.showFrame(index);
        activity.setPage(index);

        dialog.dialog.dismiss();
        if (activity.subtitleDisposable != null && !activity.subtitleDisposable.isDisposed()) {
            activity.subtitleDisposable.dispose();
        }
        // An empty adapter gives -1, which is clamped to 0 before scrolling.
        int lastIndex = activity.subAdapter.getItemCount() - 1;
        activity.subRecycler.smoothScrollToPosition(lastIndex < 0 ? 0 : lastIndex);
    }
}
