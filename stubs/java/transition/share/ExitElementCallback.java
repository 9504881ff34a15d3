// Stand-in for YcShareElement's exit callback: maps the shared names to the provider's views in the calling activity.
package transition.share;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.view.View;

import java.util.List;
import java.util.Map;

import transition.share.core.SharedViewsProvider;

public class ExitElementCallback extends SharedElementCallback {

    private final Activity activity;
    private final SharedViewsProvider provider;

    public ExitElementCallback(Activity activity, SharedViewsProvider provider) {
        this.activity = activity;
        this.provider = provider;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        if (activity.isDestroyed()) {
            return;
        }
        ElementMapper.map(provider, names, sharedElements);
    }
}
