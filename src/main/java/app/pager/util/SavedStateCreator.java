/*
 * Creator callbacks that rebuild the pager's saved state from a parcel, passing along the class
 * loader, and allocate typed arrays of that state.
 */
package app.pager.util;

import android.os.Parcel;

import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.zaldevel.ard.gif.tank.widget.VerticalViewPager;

public final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return new VerticalViewPager.SavedState(parcel, loader);
    }

    @Override
    public Object[] newArray(int size) {
        return new VerticalViewPager.SavedState[size];
    }
}
