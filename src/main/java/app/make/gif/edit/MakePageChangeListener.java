/*
 * Syncs the shown frame on MakeActivity with user scrolling of the preview pager. Dragging pauses
 * playback and clears showPreview, so each onPageScrolled shows the frame under the finger.
 * Settling sets showPreview, muting those updates during the fling, and idle shows the frame of
 * the final page. While playing, scroll callbacks change nothing, as FrameSubscriber moves the
 * pager itself.
 */
package app.make.gif.edit;

import androidx.viewpager.widget.ViewPager;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;

public class MakePageChangeListener implements ViewPager.OnPageChangeListener {
    private final MakeActivity activity;

    public MakePageChangeListener(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.playing) {
            return;
        }
        if (activity.showPreview) {
            return;
        }
        MakeActivity.showFrame(activity, position);
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.playing) {
            return;
        }
        if (activity.showPreview) {
            return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // Only a drag stops playback here; the icon is reset to the play image.
                if (activity.playing) {
                    activity.playing = false;
                    activity.playView.setImageResource(R.mipmap.make_play);
                }
                activity.showPreview = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                if (!activity.playing) {
                    activity.showPreview = true;
                }
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                if (!activity.playing) {
                    MakeActivity.showFrame(activity, activity.previewPager.getCurrentItem());
                }
                break;
        }
    }
}
