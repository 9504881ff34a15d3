/*
 * Watches the find fragment's pager. It fades out the hint icon during the first swipe, tracks the
 * settled position, enables pull-to-refresh only on the first page, and for VIP users requests the
 * next page near the end. Each drag pauses all GIF views. FindFragment's static accessors hold the
 * state shared between these callbacks.
 */
package app.ui.handler;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.util.AppLog;

import com.zaldevel.ard.gif.tank.ui.home.FindFragment;

public class FindPageChangeListener implements ViewPager.OnPageChangeListener {
    public final FindFragment fragment;

    public FindPageChangeListener(FindFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(fragment.hintIcon.getVisibility() == View.VISIBLE){
            // The hint fades over the first 15% of a swipe. An offset of 0.075 gives alpha 0.5,
            // and from 0.15 on the value is 0 or below, so the hint is removed and setYd1(true) is
            // recorded.
            float value = 1 - (positionOffset / 0.15f);
            if(value <= 0) {
                fragment.hintIcon.setVisibility(View.GONE);
                fragment.activity.userManager.setYd1(true);
            }else {
                fragment.hintIcon.setAlpha(value);
            }
        }
        // Both offsets at zero mean the pager has settled. The stored value read with
        // getTotalPages is compared with the new position, and a positive difference logs a
        // forward move.
        if(positionOffset == 0 && positionOffsetPixels == 0) {
            int invert = position - FindFragment.getTotalPages(fragment);
            if(FindFragment.getTotalPages(fragment) == position) return;
            AppLog.log(invert == 0 ? "没动" : invert > 0 ? "后一页" : "前一页", 1);
            FindFragment.setTotalPages(fragment, position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        FindFragment.setLoadedCount(fragment, position);
        // Pull-to-refresh is allowed only when refreshEnabled is set and the selected position is
        // 0.
        fragment.refreshLayout.setEnabled(fragment.refreshEnabled && FindFragment.getLoadedCount(fragment) == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_SETTLING:
                AppLog.log("手指离开屏幕-->", 1);
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                AppLog.log("滑动动画做完的状态-->", 1);
                // Refresh is re-enabled only after the scroll animation is fully idle.
                fragment.refreshEnabled = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                fragment.refreshLayout.setEnabled(fragment.refreshEnabled && FindFragment.getLoadedCount(fragment) == 0);
                // Prefetch starts within three pages of the end. With 10 items, selecting position
                // 7 or later requests another page.
                if (fragment.activity.userManager.isVip() && FindFragment.getLoadedCount(fragment) >= fragment.adapter.getCount() - 3) {
                    FindFragment.requestPage(fragment, false); // 分页加载下一页
                }
                // All pager views are paused during a drag so off-screen GIFs don't keep playing.
                for(View view : fragment.adapter.views){
                    fragment.adapter.pauseGif(view);
                }
                break;
        }
    }
}
