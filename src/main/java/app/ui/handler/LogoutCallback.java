/*
 * Handles the end of a logout for HomeActivity: on success it refreshes findFragment's data, and
 * in both outcomes it hides the loading view.
 */
package app.ui.handler;

import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;

public class LogoutCallback implements BaseActivity.LoginCallback {
    public final HomeActivity activity;

    public LogoutCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.findFragment.refreshData();
        activity.hideLoading();
    }

    @Override
    public void onLoginFailed() {
        // A failed logout leaves findFragment's data as it is.
        activity.hideLoading();
    }
}
