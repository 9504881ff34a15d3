/*
 * Pages the home screen's fragments straight from the activity's fragments list. The count and
 * items are read on every call, so the list has to be filled before the pager asks for it.
 */
package app.ui.handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;

public class HomePagerAdapter extends FragmentPagerAdapter {
    public final HomeActivity activity;

    public HomePagerAdapter(HomeActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }
}
