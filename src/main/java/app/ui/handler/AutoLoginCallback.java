/*
 * Handles the result of an automatic login for HomeActivity: both outcomes clear firstLaunch,
 * write a log line and hide the loading view, and failure also replaces the stored login with a
 * new, empty UserLoginModel.
 */
package app.ui.handler;

import app.util.AppLog;

import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.model.UserLoginModel;
import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;

public class AutoLoginCallback implements BaseActivity.LoginCallback {
    public final HomeActivity activity;

    public AutoLoginCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.firstLaunch = false;
        AppLog.log("自动登录成功！", 8);
        activity.hideLoading();
    }

    @Override
    public void onLoginFailed() {
        activity.firstLaunch = false;
        AppLog.log("自动登录失败！", 8);
        activity.userManager.setUserLogin(new UserLoginModel());
        activity.hideLoading();
    }
}
