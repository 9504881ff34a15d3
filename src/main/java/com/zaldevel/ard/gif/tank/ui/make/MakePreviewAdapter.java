/*
 * Pager adapter that shows each GifFrame's bitmap as one page for MakeActivity. It inflates
 * make_preview_content per page and loads the image with Glide.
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

public class MakePreviewAdapter extends PagerAdapter {

    public MakeActivity activity;

    public List<GifFrame> frames;
    public void setFrames(List<GifFrame> frames) {
        // A null list becomes empty, so getCount and instantiateItem still work once frames are
        // set.
        this.frames = frames == null ? new ArrayList<>() : frames;
        notifyDataSetChanged();
    }

    public MakePreviewAdapter(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return frames == null ? 0 : frames.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // position must be below the frame count; a new view is inflated for each page.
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
        // Returning POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged, so a
        // new frame list replaces the old pages.
        return POSITION_NONE;
    }

}
