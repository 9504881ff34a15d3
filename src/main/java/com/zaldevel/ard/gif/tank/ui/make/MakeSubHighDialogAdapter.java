/*
 * Shows subtitle colours as swatches, with a tick on the swatch equal to selectedColor.
 */
package com.zaldevel.ard.gif.tank.ui.make;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaldevel.ard.gif.tank.R;

/**
 * 字幕颜色选择
 */
public class MakeSubHighDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Read only at bind time, so after changing it the list must be refreshed to move the tick.
     */
    public String selectedColor;

    public MakeSubHighDialogAdapter() {
        super(R.layout.make_sub_high_color_item, null);
        // Taps on a swatch go to the adapter's child-click listener rather than the item click.
        addChildClickViewIds(R.id.color_v);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        // Color.parseColor throws IllegalArgumentException for text that is not a valid colour
        // such as "#RRGGBB".
        holder.getView(R.id.color_v).setBackgroundColor(Color.parseColor(item));
        // The null-safe comparison shows no tick while selectedColor is null.
        holder.getView(R.id.select_iv).setVisibility(StringUtils.isEqual(item, selectedColor) ? View.VISIBLE : View.GONE);
    }
}
