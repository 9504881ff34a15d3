/*
 * Draws the tag filters and highlights the one whose t_id equals selectedTagId. The hall changes
 * that field and calls notifyDataSetChanged, so every row is rebound.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import android.widget.TextView;

import app.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.model.DatingTagModel;

import app.util.DensityUtil;

public class DatingTagAdapter extends BaseQuickAdapter<DatingTagModel.DatingTagList, BaseViewHolder> {
    /**
     * Starts as "1", so a tag with that id is highlighted before any click.
     */
    public String selectedTagId = "1";

    public DatingTagAdapter() {
        super(R.layout.dating_tag_item, null);
    }

    @Override
    public void convert(BaseViewHolder holder, DatingTagModel.DatingTagList item) {
        holder.setText(R.id.title_tv, item.name);
        TextView titleView = holder.getView(R.id.title_tv);
        // The selected tag gets 18sp yellow text and every other tag 16sp white.
        if (StringUtils.isEqual(selectedTagId, item.t_id)) {
            titleView.setTextSize(18);
            titleView.setTextColor(DensityUtil.getColor(getContext(), R.color.app_zt_yellow));
        } else {
            titleView.setTextSize(16);
            titleView.setTextColor(DensityUtil.getColor(getContext(), R.color.app_zt_white));
        }
    }
}
