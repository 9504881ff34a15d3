/*
 * Keeps the shown frame in step with manual paging of previewPager while playback is off. A drag
 * stops playback and clears shouldPlay. Once the finger lifts and the pager settles, shouldPlay is
 * set, which mutes the per-scroll frame updates. When the pager goes idle, its current item is
 * shown. While playing, the listener leaves the display to playback.
 */
package app.make.gif.edit;

import androidx.viewpager.widget.ViewPager;

import app.util.AppLog;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;

public class MakeHighPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MakeHighActivity activity;

    public MakeHighPageChangeListener(MakeHighActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll callbacks fire many times during a drag; each shows the frame of the first
        // visible page until shouldPlay turns true at release.
        if (activity.playing) return;
        if (activity.shouldPlay) return;
        AppLog.log("onPageScrolled-->position=" + position + "，positionOffset=" + positionOffset + "，positionOffsetPixels=" + positionOffsetPixels, 1);
        activity.showFrame(position);
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.playing) return;
        // Selection only logs; the frame is shown when the scroll state reaches idle.
        if (activity.shouldPlay) {
            AppLog.log("onPageSelected-->" + position, 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (!activity.playing) {
                    AppLog.log("onPageScrollStateChanged-->SCROLL_STATE_IDLE(滑动动画做完)", 1);
                    // getCurrentItem gives the page the pager settled on, which may differ from
                    // the last scrolled position.
                    activity.showFrame(activity.previewPager.getCurrentItem());
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                if (!activity.playing) {
                    AppLog.log("onPageScrollStateChanged-->SCROLL_STATE_SETTLING(手指离开屏幕)", 1);
                    // shouldPlay stays true until the next drag clears it.
                    activity.shouldPlay = true;
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // Starting a drag during playback stops it and swaps in the play icon.
                if (activity.playing) {
                    activity.playing = false;
                    activity.playIv.setImageResource(R.mipmap.make_play);
                }
                AppLog.log("onPageScrollStateChanged-->SCROLL_STATE_DRAGGING(按在屏幕上并且开始拖动)", 1);
                activity.shouldPlay = false;
                break;
        }
    }
}
