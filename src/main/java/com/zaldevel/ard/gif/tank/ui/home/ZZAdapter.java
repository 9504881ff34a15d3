/*
 * Binds the user's own creations (ZiMuModel) into mine_item cells for MineFragment's make list. It
 * uses the same cell sizing as SCAdapter but loads getM_pic as an animated GIF with a
 * GlideImageListener attached.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.ui.handler.GlideImageListener;
import app.util.StringUtils;
import app.glide.AppRequestBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import app.util.DensityUtil;

//适配器
public class ZZAdapter extends BaseQuickAdapter<ZiMuModel, BaseViewHolder> {
    public ZZAdapter() {
        super(R.layout.mine_item, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ZiMuModel item) {

        View layout = helper.getView(R.id.layout);
        ViewGroup.LayoutParams imgParams = layout.getLayoutParams();
        // The width is half the screen width less 20 dp, and the height follows at 315:576 with
        // integer division; for example, 510 px wide gives 278 px high.
        imgParams.width = (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 20)) / 2;
        imgParams.height = imgParams.width * 315 / 576;
        layout.setLayoutParams(imgParams);

        ImageView img_iv = helper.getView(R.id.img_iv);
        AppRequestBuilder builder = DensityUtil.glideWith(getContext()).asGif();
        String url = StringUtils.nullToEmpty(item.getM_pic());
        builder.load(url);
        AppRequestBuilder sizedBuilder = builder.override(imgParams.width, imgParams.height);
        // The listener is added to the sized builder before into, because into starts the load.
        sizedBuilder.addListener(new GlideImageListener(this, item, img_iv));
        sizedBuilder.into(img_iv);
    }
}
