/*
 * Runnable that sets the pager's scroll state to 0 through its static setter and then repopulates
 * its pages, in that order.
 */
package app.pager.util;

import com.zaldevel.ard.gif.tank.widget.VerticalViewPager;

public class PagerSettleTask implements Runnable {
    public final VerticalViewPager pager;

    public PagerSettleTask(VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        VerticalViewPager.setScrollState(this.pager, 0);
        this.pager.populate();
    }
}
