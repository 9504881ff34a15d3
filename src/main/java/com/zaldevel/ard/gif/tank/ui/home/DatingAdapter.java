/*
 * Binds each dating item to a grid card: a title, an optional badge and an image. The image is
 * sized to half the screen width minus a 10dp gap and keeps the item's aspect ratio. Load-more
 * support comes from implementing LoadMoreModule.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.model.DatingModel;

import app.util.DensityUtil;

public class DatingAdapter extends BaseQuickAdapter<DatingModel.Dating, BaseViewHolder>
        implements LoadMoreModule {

    public DatingAdapter() {
        super(R.layout.dating_item, null);
    }

    @Override
    public void convert(BaseViewHolder holder, DatingModel.Dating item) {
        holder.setText(R.id.title_tv, item.title);
        // An s_type of "0" hides the badge. Any other value shows s_type_title over a
        // left-to-right gradient from s_type_color2 to s_type_color, so both must be strings
        // Color.parseColor accepts.
        if (StringUtils.isEqual(item.s_type, "0")) {
            holder.setGone(R.id.vip_tv, true);
        } else {
            holder.setGone(R.id.vip_tv, false).
                    setText(R.id.vip_tv, item.s_type_title);
            TextView vipView = holder.getView(R.id.vip_tv);
            int color0 = Color.parseColor(item.s_type_color2);
            int color1 = Color.parseColor(item.s_type_color);
            int[] colors = new int[]{color0, color1};
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            drawable.setCornerRadius(5f);
            vipView.setBackground(drawable);
        }

        ImageView imageView = holder.getView(R.id.img_iv);
        ViewGroup.LayoutParams l_param = imageView.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        int cardWidth = DensityUtil.dp2px(getContext(), 10);
        // If dp2px(10) returns 30 on a 1080px screen, width = (1080 - 30) / 2 = 525, and a 600x800
        // item gets height 525 * 800 / 600 = 700. Multiplying before dividing keeps integer
        // precision, and item.width must not be zero.
        l_param.width = (screenWidth - cardWidth) / 2;
        l_param.height = ((l_param.width * item.height) / item.width);
        imageView.setLayoutParams(l_param);
        DensityUtil.glideWith(getContext()).
                load(item.img_data).
                centerCrop().
                override(l_param.width, l_param.height).
                into(imageView);
    }
}
