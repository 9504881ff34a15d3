/*
 * Handles drags on a two-thumb range bar whose start and end frames are shown in two separate
 * TextViews. Move events only update those labels, pause playback and seek the preview to the
 * frame that changed. The end-touch event starts an asynchronous job that maps the adapter data
 * with MakeHighMapper and passes the result to SubAdapterDataConsumer. The adapter's
 * lastDisposable is shared with the consumer so that a new release replaces a job still running.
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
public class StartEndSeekListener extends DoubleHeadedDragonBar.DragBarCallback {
    public final MakeSubHighAdapter adapter;
    /**
     * Shows the start frame and is compared with the new value to detect a change.
     */
    public final TextView startView;
    public final TextView endView;
    public final ZiMuModel.ZiMu zimu; // 当前选择的字幕
    /**
     * Zero-based index of the frame shown last. When both ends change in one call, the end's frame
     * is the one kept.
     */
    public int currentIndex = 0;

    public StartEndSeekListener(MakeSubHighAdapter adapter, TextView startView, TextView endView, ZiMuModel.ZiMu zimu) {
        this.adapter = adapter;
        this.startView = startView;
        this.endView = endView;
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
     * Each thumb percentage is cast to int and scaled by the adapter into a frame number. For
     * example, 62.4 becomes 62 before scaling.
     */
    public void updateRange(boolean commit, float minPercentage, float maxPercentage) {
        BigDecimal end = adapter.scaleToTotal((int) maxPercentage);
        BigDecimal start = adapter.scaleToTotal((int) minPercentage);
        // 更新范围
        String left_start = start.toPlainString();
        // The update runs only when the text actually differs, so steady drag events don't keep
        // pausing playback and seeking. A start of 3 shows index 2.
        if (!StringUtils.isEqual(startView.getText().toString().trim(), left_start)) {
            startView.setText(left_start);
            MakeHighActivity activity = ((MakeHighActivity) adapter.getContext());
            activity.playing = false;
            activity.playIv.setImageResource(R.mipmap.make_play);
            // 展示编辑图文
            currentIndex = StringUtils.parseInteger(left_start, 0) - 1;
            // 更新播放进度
            activity.setPage(currentIndex);
        }
        String right_end = end.toPlainString();
        // Checked after the start, so its setPage call decides the final preview position when
        // both ends move.
        if (!StringUtils.isEqual(endView.getText().toString().trim(), right_end)) {
            endView.setText(right_end);
            MakeHighActivity activity = ((MakeHighActivity) adapter.getContext());
            activity.playing = false;
            activity.playIv.setImageResource(R.mipmap.make_play);
            // 展示编辑图文
            currentIndex = StringUtils.parseInteger(right_end, 0) - 1;
            // 更新播放进度
            activity.setPage(currentIndex);
        }
        // Only the final touch starts work. Disposing the unfinished job first stops an older
        // result from overwriting a newer range.
        if (commit) {
            // 取消上次任务
            if (adapter.lastDisposable != null && !adapter.lastDisposable.isDisposed()) {
                adapter.lastDisposable.dispose();
            }
            // 异步处理图文，并返回结果
            int index = currentIndex;
            // The captured index travels to the consumer, and the disposable is tracked on the
            // adapter and by the activity.
            adapter.lastDisposable = ((Observable) Observable.just((Object) adapter.getData()))
                    .map(new MakeHighMapper(StartEndSeekListener.this, left_start, right_end))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubAdapterDataConsumer(StartEndSeekListener.this, index));
            // 添加到队列
            ((MakeHighActivity) adapter.getContext()).addDisposable(adapter.lastDisposable);
        }
    }
}
