/*
 * Lists subtitles for the advanced editor. Each row has a two-headed bar that sets the subtitle's
 * frame range in percent. Tapping a row opens a dialog for the text and range. Frame numbers
 * (1..frameCount) and bar percents (0..100) are converted back and forth with toPercent and
 * scaleToTotal, so frameCount must be set before rows are bound. Saves run on the computation
 * scheduler, and only the latest one is kept.
 */
package com.zaldevel.ard.gif.tank.ui.make;

import android.widget.TextView;

import androidx.annotation.NonNull;

import app.make.gif.edit.RangeSeekListener;
import app.make.gif.edit.StartEndSeekListener;
import app.make.gif.edit.SubtitleEditDialog;
import app.make.gif.edit.ZiMuLoadConsumer;
import app.make.gif.edit.ZiMuSaveFunction;
import app.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;
import com.zaldevel.ard.gif.tank.widget.DoubleHeadedDragonBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 高级字幕列表：每行的拖动轴调整帧范围，点击一行编辑文字和范围
 */
public class MakeSubHighAdapter extends BaseQuickAdapter<ZiMuModel.ZiMu, BaseViewHolder> {

    /**
     * Total frames of the GIF; every frame and percent conversion depends on it.
     */
    public int frameCount;
    public Disposable lastDisposable;
    /**
     * The save in flight from the edit dialog. It is replaced on each confirm.
     */
    public Disposable requestDisposable;

    public MakeSubHighAdapter() {
        super(R.layout.make_sub_high_item, null);
    }

    public void setDataAndTotal(List<ZiMuModel.ZiMu> data, int total) {
        // The count is set before the data, so rows bound for the new list convert frames with the
        // new total.
        frameCount = total;
        setNewData(data);
    }

    // 帧序号(1..frameCount) -> 百分比(0..100)
    public Integer toPercent(int frame) {
        // Integer division truncates. With 11 frames, frame 6 gives 5*100/10 = 50, frame 1 gives 0
        // and frame 11 gives 100. A total of 0 or 1 returns 0 and avoids dividing by zero.
        return frameCount <= 1 ? 0 : (frame - 1) * 100 / (frameCount - 1);
    }

    // 百分比(0..100) -> 帧序号(1..frameCount)
    public BigDecimal scaleToTotal(int percent) {
        // Rounds half up before adding 1. With 11 frames, 50% gives 500/100 = 5, which becomes
        // frame 6. With 4 frames, 50% gives 150/100 = 1.5, which rounds to 2 and becomes frame 3.
        return new BigDecimal(percent * (frameCount - 1)).divide(new BigDecimal(100), 0, RoundingMode.HALF_UP).add(BigDecimal.ONE);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ZiMuModel.ZiMu item) {
        holder.setText(R.id.content_tv, item.getContent());
        holder.setText(R.id.left_tv, StringUtils.toText(item.getStart()));
        holder.setText(R.id.right_tv, StringUtils.toText(item.getEnd()));
        DoubleHeadedDragonBar bar = holder.getView(R.id.jd_dhd);
        // The bar works in percent, so the stored frame numbers are converted first.
        bar.setMaxValue(toPercent(item.getEnd()));
        bar.setMinValue(toPercent(item.getStart()));
        // The listener is given the two labels so dragging can update the shown frame numbers.
        bar.setCallBack(new StartEndSeekListener(this, (TextView) holder.getView(R.id.left_tv), (TextView) holder.getView(R.id.right_tv), item));
        // Forces a redraw, since a recycled bar may still show the previous row's positions.
        bar.invalidate();
        holder.itemView.setOnClickListener(v -> showEditDialog(holder, item));
    }

    public void showEditDialog(BaseViewHolder holder, ZiMuModel.ZiMu zimu) {
        MakeHighActivity activity = (MakeHighActivity) getContext();
        SubtitleEditDialog dialog = SubtitleEditDialog.create2(activity);
        dialog.build(null);
        // Confirming filters the text, then saves on the computation scheduler and applies the
        // result on the main thread.
        dialog.setOkListener(v -> {
            String text = activity.filterSensitive(dialog.getText());
            // A previous save still running is disposed, so only the newest save reaches
            // ZiMuLoadConsumer.
            if (requestDisposable != null && !requestDisposable.isDisposed()) {
                requestDisposable.dispose();
            }
            requestDisposable = ((Observable) Observable.just((Object) getData()))
                    .map(new ZiMuSaveFunction(this, zimu, text))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ZiMuLoadConsumer(this, zimu, holder, text, dialog));
            // Also tracked by the activity, so a pending save ends with the activity.
            activity.addDisposable(requestDisposable);
        });
        dialog.setCancelListener(v -> dialog.dialog.dismiss());
        dialog.setText(zimu.getContent());
        // The dialog's range bar is preset in percent, while its labels show the raw frame
        // numbers.
        dialog.setRange(toPercent(zimu.getStart()), toPercent(zimu.getEnd()));
        dialog.setLabels(StringUtils.toLabel(zimu.getStart()), StringUtils.toLabel(zimu.getEnd()));
        dialog.setZimu(zimu);
        dialog.setCallback(new RangeSeekListener(this, dialog, zimu));
        dialog.show();
    }
}
