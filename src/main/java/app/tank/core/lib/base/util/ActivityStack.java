package app.tank.core.lib.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static List<Activity> activities = new ArrayList<>();

    /**
     * Finishes every listed activity; the process itself is not ended here.
     */
    public static void exitApp() {
        // finish() removes each activity from the list, so walk a copy
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
