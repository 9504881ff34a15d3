// Stand-in for YcShareElement's name-to-view mapping shared by the enter and exit callbacks.
package transition.share;

import android.view.View;

import com.hw.ycshareelement.transition.ShareElementInfo;

import java.util.List;
import java.util.Map;

import transition.share.core.SharedViewsProvider;

final class ElementMapper {

    private ElementMapper() {
    }

    /** Replaces the platform's mapping with the provider's views under their transition names. */
    static void map(SharedViewsProvider provider, List<String> names, Map<String, View> sharedElements) {
        ShareElementInfo[] infos = provider == null ? null : provider.provide();
        if (infos == null) {
            return;
        }
        names.clear();
        sharedElements.clear();
        for (ShareElementInfo info : infos) {
            View view = info == null ? null : info.getView();
            if (view == null) {
                continue;
            }
            String name = view.getTransitionName();
            if (name == null) {
                continue;
            }
            names.add(name);
            sharedElements.put(name, view);
        }
    }
}
