/*
 * Callback for the activity's login step. A failure shows logoLayout and hides loading. Completion
 * shows logoLayout only when userManager reports no login, then refreshes the frames and hides
 * loading.
 */
package app.make.gif.edit;

import android.view.View;

import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;

public class MakeHighLoadingListener implements BaseActivity.LoginCallback {

    public final MakeHighActivity activity;

    public MakeHighLoadingListener(MakeHighActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginFailed() {
        activity.logoLayout.setVisibility(View.VISIBLE);
        activity.hideLoading();
    }

    @Override
    public void onComplete() {
        activity.logoLayout.setVisibility(
                activity.userManager.isLogin() ?
                        View.GONE : View.VISIBLE
        );
        // refreshFrames runs before hideLoading, so the indicator stays up through the refresh
        // call.
        activity.refreshFrames();
        activity.hideLoading();
    }
}
