/*
 * Binds each ProductModel.Desc benefit into a vip_item row for VipActivity's list: title and
 * description text, with the img URL loaded by Glide into the icon view.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.model.ProductModel;

public class VipAdapter extends BaseQuickAdapter<ProductModel.Desc, BaseViewHolder> {
    public VipAdapter() {
        super(R.layout.vip_item, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ProductModel.Desc item) {
        // setText returns the holder, so both texts are set in one chain.
        helper.setText(R.id.title_tv, item.title).setText(R.id.desc_tv, item.desc);
        ImageView imageView = helper.getView(R.id.icon_iv);
        Glide.with(imageView).load(item.img).into(imageView);
    }
}
