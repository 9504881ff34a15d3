// Stand-in for YcShareElement's enter callback: maps the shared names to the provider's views in the started activity.
package transition.share;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import transition.share.core.SharedViewsProvider;
import transition.share.core.TransitionState;

/** Maps the elements while the run flag is set, and records the start and end in the state. */
public class EnterElementCallback extends SharedElementCallback {

    private final Activity activity;
    private final SharedViewsProvider provider;
    private final AtomicBoolean run;
    private final TransitionState state;

    public EnterElementCallback(Activity activity, SharedViewsProvider provider, AtomicBoolean run,
                                TransitionState state) {
        this.activity = activity;
        this.provider = provider;
        this.run = run;
        this.state = state;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        if (activity.isDestroyed() || !run.get()) {
            return;
        }
        ElementMapper.map(provider, names, sharedElements);
    }

    @Override
    public void onSharedElementStart(List<String> names, List<View> elements, List<View> snapshots) {
        state.started = true;
        state.ended = false;
    }

    @Override
    public void onSharedElementEnd(List<String> names, List<View> elements, List<View> snapshots) {
        state.ended = true;
    }
}
