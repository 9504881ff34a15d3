/*
 * Handles the storage and location permission result. A full grant loads the index page, and any
 * denial schedules the app's exit.
 */
package app.gif.maker.core.main;

import com.hjq.permissions.OnPermission;

import com.zaldevel.ard.gif.tank.MainActivity;

import java.util.List;

/**
 * 文件读写和定位权限：同意后加载首页，拒绝则3秒后退出
 */
public class StoragePermissionCallback implements OnPermission {
    public final MainActivity activity;

    public StoragePermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hasPermission(List<String> granted, boolean all) {
        // A partial grant reaches neither branch, so nothing happens until a full grant or a
        // denial.
        if (all) {
            activity.loadIndexPage();
        }
    }

    @Override
    public void noPermission(List<String> denied, boolean never) {
        activity.exitAfterDelay();
    }
}
