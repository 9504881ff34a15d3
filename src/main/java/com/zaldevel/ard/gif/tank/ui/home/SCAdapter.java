/*
 * Binds favorite entries (IndexModel.Index) into mine_item cells for MineFragment's favorites
 * list. Each cell is half the screen width less 20 dp, and the pic URL is loaded as a still bitmap
 * at that size.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.util.StringUtils;
import app.glide.AppRequestBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.model.IndexModel;

import app.util.DensityUtil;

//适配器
public class SCAdapter extends BaseQuickAdapter<IndexModel.Index, BaseViewHolder> {

    public SCAdapter() {
        // Starts with no data; MineFragment supplies the list through setNewData.
        super(R.layout.mine_item, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, IndexModel.Index item) {

        View layout = helper.getView(R.id.layout);
        ViewGroup.LayoutParams imgParams = layout.getLayoutParams();
        // Height is derived from width at 315:576 using integer division. For example, a 1080 px
        // screen at 3x density gives (1080 - 60) / 2 = 510 px wide and 510 * 315 / 576 = 278 px
        // high.
        imgParams.width = (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 20)) / 2;
        imgParams.height = imgParams.width * 315 / 576;
        layout.setLayoutParams(imgParams);

        ImageView img_iv = helper.getView(R.id.img_iv);
        AppRequestBuilder builder = DensityUtil.glideWith(getContext()).asBitmap();
        String url = StringUtils.nullToEmpty(item.pic);
        builder.load(url);
        // Overriding to the cell size makes Glide decode the image at the cell's dimensions
        // instead of the source size.
        builder.override(imgParams.width, imgParams.height).into(img_iv);
    }
}
