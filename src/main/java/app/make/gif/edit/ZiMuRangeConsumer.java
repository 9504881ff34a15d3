/*
 * Applies the re-rendered frames after a drag on the dialog's range bar ends. It pauses playback,
 * installs the frames on the activity and its preview, shows the frame captured at release time,
 * and then disposes the adapter's lastDisposable.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeSubHighAdapter;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 范围调整完成后刷新预览
 */
public class ZiMuRangeConsumer implements Consumer<List> {
    public final RangeSeekListener listener;
    /**
     * The frame index fixed when the drag ended; it is not re-read from the listener.
     */
    public final int index;

    /**
     * @see RangeSeekListener#updateRange(boolean, float, float)
     */
    public ZiMuRangeConsumer(RangeSeekListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void accept(List frames) {
        // 更新多媒体内容
        MakeHighActivity activity = (MakeHighActivity) listener.adapter.getContext();
        activity.playing = false;
        activity.playIv.setImageResource(R.mipmap.make_play);
        activity.frames = frames;
        activity.previewAdapter.setFrames(frames);
        // 跳转到当前帧
        activity.showFrame(index);
        // 释放已完成的任务
        if (listener.adapter.lastDisposable != null && !listener.adapter.lastDisposable.isDisposed()) {
            listener.adapter.lastDisposable.dispose();
        }
    }
}
