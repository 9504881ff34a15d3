/*
 * Handles the result of the install-permission request raised from the update dialog. A full grant
 * closes the dialog and downloads the apk from the model's url. A denial shows the update dialog
 * again.
 */
package app.gif.maker.core.main;

import android.content.DialogInterface;

import com.hjq.permissions.OnPermission;

import com.zaldevel.ard.gif.tank.MainActivity;
import com.zaldevel.ard.gif.tank.model.DDDModel;

import java.util.List;

/**
 * 安装权限：同意后下载apk，拒绝则重新显示更新框
 */
public class InstallPermissionCallback implements OnPermission {
    public final MainActivity activity;
    public final DDDModel model;
    public final DialogInterface dialog;

    public InstallPermissionCallback(MainActivity activity, DDDModel model, DialogInterface dialog) {
        this.activity = activity;
        this.model = model;
        this.dialog = dialog;
    }

    @Override
    public void hasPermission(List<String> granted, boolean all) {
        // A partial grant (all false) does nothing here. Only a full grant proceeds to the
        // download.
        if (all) {
            dialog.dismiss();
            MainActivity.callDownloadApk(activity, model.url);
        }
    }

    @Override
    public void noPermission(List<String> denied, boolean never) {
        // The dialog is shown again for both a plain denial and a never-ask denial.
        MainActivity.callShowUpdateDialog(activity, model);
    }
}
