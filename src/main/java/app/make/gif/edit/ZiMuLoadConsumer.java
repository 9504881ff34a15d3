/*
 * Applies the result of saving a subtitle's text. The newly rendered frame list replaces the
 * activity's frames and the preview's frames, and the preview seeks to the subtitle's first frame.
 * The list item is then refreshed with the text, the frame numbers and the range bar's thumb
 * positions. Last, the edit dialog is closed and the adapter's requestDisposable is released.
 */
package app.make.gif.edit;

import app.util.StringUtils;

import io.reactivex.functions.Consumer;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeSubHighAdapter;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;
import com.zaldevel.ard.gif.tank.widget.DoubleHeadedDragonBar;

import java.util.List;

/**
 * 字幕内容保存后刷新预览与列表项
 */
public class ZiMuLoadConsumer implements Consumer<List> {
    public final String text;
    public final BaseViewHolder holder;
    public final MakeSubHighAdapter adapter;
    public final ZiMuModel.ZiMu zimu;
    public final SubtitleEditDialog dialog;

    public ZiMuLoadConsumer(MakeSubHighAdapter adapter, ZiMuModel.ZiMu zimu, BaseViewHolder holder, String text, SubtitleEditDialog dialog) {
        this.adapter = adapter;
        this.zimu = zimu;
        this.holder = holder;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void accept(List frames) {
        // 更新多媒体内容
        MakeHighActivity activity = (MakeHighActivity) adapter.getContext();
        activity.playing = false;
        activity.playIv.setImageResource(R.mipmap.make_play);
        // Both the activity and its preview adapter receive the same list, so playback and the
        // preview stay in step.
        activity.frames = frames;
        activity.previewAdapter.setFrames(frames);
        // 跳转到字幕起始帧
        int index = zimu.getStart() - 1;
        // Start frames are 1-based. A start of 8 gives index 7, while a start of 1 or 0 gives a
        // result at or below zero, which is clamped to 0.
        index = index <= 0 ? 0 : index;
        activity.showFrame(index);
        activity.setPage(index);
        // 展示字幕数据至列表
        holder.setText(R.id.content_tv, text);
        holder.setText(R.id.left_tv, StringUtils.toText(zimu.getStart()));
        holder.setText(R.id.right_tv, StringUtils.toText(zimu.getEnd()));
        // 设置拖动轴
        DoubleHeadedDragonBar view = holder.getView(R.id.jd_dhd);
        // Frame numbers are converted to bar percentages by the adapter and truncated to int, then
        // invalidate() redraws the bar at its new thumbs.
        view.setMaxValue(adapter.toPercent(zimu.getEnd()).intValue());
        view.setMinValue(adapter.toPercent(zimu.getStart()).intValue());
        view.invalidate();
        // 关闭编辑弹窗
        dialog.dialog.dismiss();
        // 释放本次任务
        if (adapter.requestDisposable != null && !adapter.requestDisposable.isDisposed()) {
            // Disposed only if it is still live, which also makes repeated calls harmless.
            adapter.requestDisposable.dispose();
        }
    }
}
