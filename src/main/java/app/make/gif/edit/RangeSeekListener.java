/*
 * Handles drags on the two-thumb bar inside the subtitle edit dialog. While the finger moves, only
 * the dialog's start and end labels change, playback pauses and the preview jumps to the frame
 * that changed. On release, the new range and text are applied to the selected subtitle and the
 * frames are re-rendered off the main thread. The adapter's lastDisposable is state shared with
 * ZiMuRangeConsumer, so each release cancels a render still in flight.
 */
package app.make.gif.edit;

import android.widget.TextView;

import app.util.AppLog;
import app.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeSubHighAdapter;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;
import com.zaldevel.ard.gif.tank.widget.DoubleHeadedDragonBar;

import java.math.BigDecimal;

/**
 * 滑动双向拖动条
 */
public class RangeSeekListener extends DoubleHeadedDragonBar.DragBarCallback {
    public final MakeSubHighAdapter adapter;
    /**
     * Source of the start and end labels, and of the edited text that ZiMuRangeFunction reads on
     * release.
     */
    public final SubtitleEditDialog dialog;
    public final ZiMuModel.ZiMu zimu; // 当前选择的字幕
    /**
     * Zero-based frame shown last: the changed label's number minus one. If both labels change in
     * one call, the end label's value wins because it is assigned second.
     */
    public int currentIndex = 0;

    public RangeSeekListener(MakeSubHighAdapter adapter, SubtitleEditDialog dialog, ZiMuModel.ZiMu zimu) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.zimu = zimu;
    }

    @Override
    public void onEndTouch(float minPercentage, float maxPercentage) {
        AppLog.log("onEndTouch：minPercentage-->" + minPercentage + ",maxPercentage-->" + maxPercentage, 1);
        // 滑动结束
        updateRange(true, minPercentage, maxPercentage);
    }

    @Override
    public void onMoveTouch(float minPercentage, float maxPercentage) {
        AppLog.log("onMoveTouch：minPercentage-->" + minPercentage + ",maxPercentage-->" + maxPercentage, 1);
        // 拖拽改变值中
        updateRange(false, minPercentage, maxPercentage);
    }

    /**
     * Thumb percentages are truncated to int before the adapter scales them to frame numbers, so
     * 37.9 is treated as 37.
     */
    public void updateRange(boolean commit, float minPercentage, float maxPercentage) {
        BigDecimal end = adapter.scaleToTotal((int) maxPercentage);
        BigDecimal start = adapter.scaleToTotal((int) minPercentage);
        TextView leftText = dialog.leftText;
        TextView rightText = dialog.rightText;
        // 更新范围
        String left_start = start.toPlainString();
        // Comparing with the current label makes repeated move events on the same frame do
        // nothing. A new start of 5 sets currentIndex to 4 and shows that page.
        if (!StringUtils.isEqual(leftText.getText().toString().trim(), left_start)) {
            leftText.setText(left_start);
            MakeHighActivity activity = ((MakeHighActivity) adapter.getContext());
            activity.playing = false;
            activity.playIv.setImageResource(R.mipmap.make_play);
            // 展示编辑图文
            currentIndex = StringUtils.parseInteger(left_start, 0) - 1;
            // 更新播放进度
            activity.setPage(currentIndex);
        }
        String right_end = end.toPlainString();
        // Same handling for the end label. An end of 12 moves the preview to index 11.
        if (!StringUtils.isEqual(rightText.getText().toString().trim(), right_end)) {
            rightText.setText(right_end);
            MakeHighActivity activity = ((MakeHighActivity) adapter.getContext());
            activity.playing = false;
            activity.playIv.setImageResource(R.mipmap.make_play);
            // 展示编辑图文
            currentIndex = StringUtils.parseInteger(right_end, 0) - 1;
            // 更新播放进度
            activity.setPage(currentIndex);
        }
        // The costly re-render runs only on release. Any render that is still pending is disposed
        // first, so only the newest range reaches the preview.
        if (commit) {
            // 取消上次任务
            if (adapter.lastDisposable != null && !adapter.lastDisposable.isDisposed()) {
                adapter.lastDisposable.dispose();
            }
            // 异步处理图文，并返回结果
            int index = currentIndex;
            // The index is copied into a local before this, so the consumer shows the frame from
            // release time. Rendering runs on the computation scheduler and results arrive on the
            // main thread. The disposable is kept on the adapter for cancelling and is also
            // registered with the activity.
            adapter.lastDisposable = ((Observable) Observable.just((Object) adapter.getData()))
                    .map(new ZiMuRangeFunction(RangeSeekListener.this, left_start, right_end))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ZiMuRangeConsumer(RangeSeekListener.this, index));
            // 添加到队列
            ((MakeHighActivity) adapter.getContext()).addDisposable(adapter.lastDisposable);
        }
    }
}
