/*
 * Handles the two thumbs of a DoubleHeadedDragonBar that set one subtitle's frame range. Each move
 * converts the thumb percentages to frame numbers with subAdapter.scaleToTotal and updates the
 * dialog's start and end labels. It also pauses playback and pages the preview to the end that
 * changed. On release the same work runs first. Then the label values and the dialog text are
 * written into the subtitle, and all subtitles are re-rendered on a computation thread, with
 * ApplyListConsumer installing the result. submitDisposable is shared with ApplyListConsumer, and
 * a new release disposes a render still running.
 */
package app.make.gif.edit;

import android.widget.TextView;

import app.util.AppLog;
import app.util.StringUtils;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel.ZiMu;
import com.zaldevel.ard.gif.tank.widget.DoubleHeadedDragonBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

public class HighSubtitleRangeListener extends DoubleHeadedDragonBar.DragBarCallback {
    /**
     * Zero-based index of the frame named by the label that changed last; it becomes the frame
     * ApplyListConsumer shows.
     */
    public int selectedIndex = 0;
    public final MakeHighActivity activity;
    public final SubtitleEditDialog holder;
    public final ZiMu subtitle;

    public HighSubtitleRangeListener(MakeHighActivity activity, SubtitleEditDialog holder, ZiMu subtitle) {
        this.activity = activity;
        this.holder = holder;
        this.subtitle = subtitle;
    }

    @Override
    public void onEndTouch(float minPercentage, float maxPercentage) {
        AppLog.log("onEndTouch：minPercentage-->" + minPercentage + ",maxPercentage-->" + maxPercentage, 1);
        applyRange(true, minPercentage, maxPercentage);
    }

    @Override
    public void onMoveTouch(float minPercentage, float maxPercentage) {
        AppLog.log("onMoveTouch：minPercentage-->" + minPercentage + ",maxPercentage-->" + maxPercentage, 1);
        applyRange(false, minPercentage, maxPercentage);
    }

    public void applyRange(boolean submit, float minPercentage, float maxPercentage) {
        // The percentages are truncated before scaling, so 42.9 is passed as 42.
        BigDecimal finalRight = activity.subAdapter.scaleToTotal((int) maxPercentage);
        BigDecimal finalLeft = activity.subAdapter.scaleToTotal((int) minPercentage);

        TextView start = holder.leftText;
        TextView over = holder.rightText;

        String startString = finalLeft.toPlainString();
        // A label is touched only when its value changes, so a move that stays on the same frame
        // neither pauses playback nor pages the preview.
        if (!StringUtils.isEqual(start.getText().toString().trim(), startString)) {
            start.setText(startString);
            activity.playing = false;
            activity.playIv.setImageResource(R.mipmap.make_play);
            // Labels hold one-based frame numbers, so "5" gives index 4; text that cannot be
            // parsed falls back to 0 and gives -1.
            selectedIndex = StringUtils.parseInteger(startString, 0) - 1;
            activity.setPage(selectedIndex);
        }
        String endString = finalRight.toPlainString();
        if (!StringUtils.isEqual(over.getText().toString().trim(), endString)) {
            over.setText(endString);
            activity.playing = false;
            activity.playIv.setImageResource(R.mipmap.make_play);
            // When both ends change in one call, the end is handled last, so selectedIndex names
            // the end frame.
            selectedIndex = StringUtils.parseInteger(endString, 0) - 1;
            activity.setPage(selectedIndex);
        }
        // on release, store the range and re-render the frames
        if (submit) {
            // A render left from an earlier release is disposed so its result cannot replace this
            // one.
            if (activity.submitDisposable != null &&
                    !activity.submitDisposable.isDisposed()) {
                activity.submitDisposable.dispose();
            }
            // The index is copied before the asynchronous work starts, so later drags do not
            // change which frame the consumer shows.
            int index = selectedIndex;
            activity.submitDisposable = Observable.just(activity.subAdapter.getData())
                    .map(t -> {
                        // startString and endString are the values from this call; the subtitle is
                        // changed on the computation thread just before rendering.
                        subtitle.setStart(StringUtils.toInt(startString));
                        subtitle.setEnd(StringUtils.toInt(endString));
                        // An empty dialog text keeps the subtitle's current content.
                        subtitle.setContent(
                                StringUtils.isEmpty(holder.getText()) ?
                                        subtitle.getContent() : holder.getText());
                        // Every subtitle in subAdapter is rendered, so the new frame list reflects
                        // all of them, not only the edited one.
                        return activity.renderFrames(activity.subAdapter.getData());
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApplyListConsumer(this, index));
            activity.addDisposable(activity.submitDisposable);
        }
    }
}
