/*
 * PagerAdapter for MakeHighActivity. Each page inflates make_preview_content and uses Glide to
 * load the bitmap of the GifFrame at that position.
 */
package com.zaldevel.ard.gif.tank.ui.make;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import java.util.ArrayList;
import java.util.List;

public class MakePreviewHighAdapter extends PagerAdapter {

    public MakeHighActivity activity;

    public List<GifFrame> frames;
    public void setFrames(List<GifFrame> frames) {
        // A null list is replaced by an empty one before the pager is notified.
        this.frames = frames == null ? new ArrayList<>() : frames;
        notifyDataSetChanged();
    }

    public MakePreviewHighAdapter(MakeHighActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is zero until setFrames is called.
        return frames == null ? 0 : frames.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // position must index into frames. Each page gets its own inflated view, which is added to
        // the container and returned as the page key.
        View view = View.inflate(activity, R.layout.make_preview_content, null);
        ImageView imgIv = (ImageView) view.findViewById(R.id.img_iv);
        Glide.with(imgIv)
                .load(frames.get(position).image)
                .into(imgIv);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces all pages to be recreated when the data set changes, so updated
        // frames appear.
        return POSITION_NONE;
    }

}
