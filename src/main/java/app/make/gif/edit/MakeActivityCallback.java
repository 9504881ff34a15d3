/*
 * Login callback for MakeActivity. A failed login shows the logo layout, and completion hides it
 * only when the user is logged in. Loading is hidden either way, and ScreenshotEmitter later reads
 * that visibility as its logo flag.
 */
package app.make.gif.edit;

import android.view.View;

import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;

public class MakeActivityCallback implements BaseActivity.LoginCallback {

    private final MakeActivity activity;

    public MakeActivityCallback(MakeActivity activity) {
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
                        View.GONE :
                        View.VISIBLE);
        activity.hideLoading();
    }
}
