/*
 * Supplies the views for a shared-element transition from DatingFragment: provide returns a
 * one-element array holding the fragment's searchIcon, read each time provide is called.
 */
package app.ui.handler;

import transition.share.core.SharedViewsProvider;

import com.hw.ycshareelement.transition.ShareElementInfo;
import com.zaldevel.ard.gif.tank.ui.home.DatingFragment;

public class ShareElementProvider implements SharedViewsProvider {
    public final DatingFragment fragment;

    public ShareElementProvider(DatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ShareElementInfo<?>[] provide() {
        return new ShareElementInfo[]{
                new ShareElementInfo<>(fragment.searchIcon)
        };
    }
}
