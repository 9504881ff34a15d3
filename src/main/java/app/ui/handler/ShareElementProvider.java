package app.ui.handler;

import b.h.a.a.f_2;

import com.hw.ycshareelement.transition.ShareElementInfo;
import com.zaldevel.ard.gif.tank.ui.home.DatingFragment;

/**
 * Supplies the search icon as the single shared element for the transition.
 */
public class ShareElementProvider implements f_2 {
    public final DatingFragment fragment;

    public ShareElementProvider(DatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ShareElementInfo<?>[] a() {
        return new ShareElementInfo[]{
                new ShareElementInfo<>(fragment.searchIcon)
        };
    }
}
