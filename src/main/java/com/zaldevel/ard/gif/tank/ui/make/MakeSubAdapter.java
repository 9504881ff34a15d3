/*
 * Lists a template's subtitles as editable rows. Tapping a row opens an input dialog prefilled
 * with the text. On confirm, the text is run through the host activity's sensitive-word filter,
 * SubtitleMapper processes the adapter's data on the computation scheduler, and
 * SubtitleUpdateConsumer applies the result on the main thread.
 */
package com.zaldevel.ard.gif.tank.ui.make;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import app.dialog.InputDialogBuilder;
import app.make.gif.edit.SubtitleMapper;
import app.make.gif.edit.SubtitleUpdateConsumer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;
import com.zaldevel.ard.gif.tank.widget.dialog.Effectstype;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 字幕列表：点击一行编辑文字，重绘后刷新预览
 */
public class MakeSubAdapter extends BaseQuickAdapter<ZiMuModel.ZiMu, BaseViewHolder> {

    public MakeSubAdapter() {
        // The list starts with null data and is filled later through the adapter's data setters.
        super(R.layout.make_sub_item, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ZiMuModel.ZiMu item) {
        holder.setText(R.id.content_tv, item.getContent());
        // The listener is set on every bind, so a recycled row always edits the item it currently
        // shows.
        holder.itemView.setOnClickListener(v -> {
            // The cast requires this adapter to be hosted in a MakeActivity, because the
            // sensitive-word filter and disposable tracking both come from it.
            MakeActivity activity = (MakeActivity) getContext();
            InputDialogBuilder dialog = new InputDialogBuilder(activity).createDialog(Effectstype.Zoom);
            dialog.dialog.setTitle("编辑字幕");
            dialog.setInput(item.getContent(), "请输入字幕");
            dialog.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", (dialogInterface, i) -> {
                // The text is filtered before it reaches the mapper, so only filtered text is
                // drawn and stored.
                String text = activity.filterSensitive(dialog.editText.getText().toString());
                // The adapter's data list is read at confirm time. The subscription is added to
                // the activity, so a pending redraw ends when the activity does.
                activity.addDisposable(Observable.just(getData())
                        .map(new SubtitleMapper(this, item, text))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubtitleUpdateConsumer(this, item, holder, text, dialog)));
            });
            // Build is called last, after the title, input and button are configured.
            dialog.build();
        });
    }
}
