/*
 * Orders pager items by ascending position: positions 3 and 5 compare as -2, so 3 sorts first.
 */
package app.pager.util;

import com.zaldevel.ard.gif.tank.widget.VerticalViewPager;

import java.util.Comparator;

public final class PageItemComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        VerticalViewPager.ItemInfo lhs = (VerticalViewPager.ItemInfo) first;
        VerticalViewPager.ItemInfo rhs = (VerticalViewPager.ItemInfo) second;
        return lhs.position - rhs.position;
    }
}
