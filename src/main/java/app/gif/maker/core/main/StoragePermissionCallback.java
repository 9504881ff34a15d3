package app.gif.maker.core.main;

import b.g.a.d_2;

import com.zaldevel.ard.gif.tank.MainActivity;

import java.util.List;

/**
 * 文件读写和定位权限：同意后加载首页，拒绝则3秒后退出
 */
public class StoragePermissionCallback implements d_2 {
    public final MainActivity activity;

    public StoragePermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<String> granted, boolean all) {
        if (all) {
            activity.loadIndexPage();
        }
    }

    @Override
    public void b(List<String> denied, boolean never) {
        activity.exitAfterDelay();
    }
}
