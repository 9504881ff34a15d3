/*
 * Applies frames redrawn after a subtitle text edit in MakeActivity. Playback stops, and the
 * frames replace sourceFrames and the preview's list. The view then jumps to the subtitle's first
 * frame, the list row shows the new text and the input dialog closes.
 */
package app.make.gif.edit;

import app.dialog.InputDialogBuilder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeSubAdapter;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel.ZiMu;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SubtitleUpdateConsumer implements Consumer<List<GifFrame>> {
    public final MakeSubAdapter adapter;
    public final ZiMu subtitle;
    public final BaseViewHolder holder;
    public final String text;
    public final InputDialogBuilder dialog;

    public SubtitleUpdateConsumer(MakeSubAdapter adapter, ZiMu subtitle, BaseViewHolder holder, String text, InputDialogBuilder dialog) {
        this.adapter = adapter;
        this.subtitle = subtitle;
        this.holder = holder;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void accept(List<GifFrame> frames) throws Exception {
        MakeActivity context = (MakeActivity) adapter.getContext();
        context.playing = false;
        context.playView.setImageResource(R.mipmap.make_play);
        context.sourceFrames = frames;
        context.previewAdapter.setFrames(frames);
        // The start is treated as one-based, so a start of 5 shows index 4; a start of 1 or less
        // gives 0 or below and is clamped to 0.
        int index = subtitle.getStart() - 1;
        context.setCurrentFrame(index <= 0 ? 0 : index);
        holder.setText(R.id.content_tv, text);
        // The dialog closes only here, after the frames are applied; if the stream fails before
        // delivering frames, this consumer is not called and the dialog stays open.
        dialog.dialog.dismiss();
    }
}
