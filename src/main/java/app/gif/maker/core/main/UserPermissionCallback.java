/*
 * Runs the version check once the permission request finishes, passing the model's four fields
 * through unchanged.
 */
package app.gif.maker.core.main;

import com.hjq.permissions.OnPermission;

import com.zaldevel.ard.gif.tank.MainActivity;
import com.zaldevel.ard.gif.tank.model.UserInfoDDDModel;

import java.util.List;

/**
 * 权限申请结束后检查版本：stit 为服务端版本号，ddd 为apk地址，desc 为更新说明，tit 为标题
 */
public class UserPermissionCallback implements OnPermission {
    public final MainActivity activity;
    public final UserInfoDDDModel model;

    public UserPermissionCallback(MainActivity activity, UserInfoDDDModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void hasPermission(List<String> granted, boolean all) {
        // A partial grant does not check the version.
        if (all) {
            activity.checkVersion(model.stit, model.ddd, model.desc, model.tit);
        }
    }

    @Override
    public void noPermission(List<String> denied, boolean never) {
        // A denial still checks the version, so refusing permissions never skips the update
        // prompt.
        activity.checkVersion(model.stit, model.ddd, model.desc, model.tit);
    }
}
