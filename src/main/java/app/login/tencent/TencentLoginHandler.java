/*
 * Receives status messages from the QQ listeners. what 0 is the login step and what 1 is the
 * user-info step, and arg1 is 0 for success, 1 for failure and 2 for cancel. Success and failure
 * are logged and then dismiss the shared login dialog. Cancel is only logged, and any other arg1
 * or what value is ignored.
 */
package app.login.tencent;

import android.os.Handler;
import android.os.Message;

import app.login.flow.LoginDialogHolder;

import app.util.AppLog;

/** QQ登录 */
public final class TencentLoginHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 0:
                        AppLog.log("QQ登录成功！", 6);
                        break;

                    case 1:
                        AppLog.log("QQ登录失败！", 6);
                        break;

                    case 2:
                        AppLog.log("QQ登录取消！", 6);
                        // return, not break, skips the dismissal, so a cancelled step leaves the
                        // dialog open.
                        return;

                    default:
                        return;
                }

                // Reached only when arg1 is 0 or 1.
                LoginDialogHolder.dismissDialog();
                break;

            case 1:
                switch (msg.arg1) {
                    case 0:
                        AppLog.log("QQ用户信息成功！", 6);
                        break;

                    case 1:
                        AppLog.log("QQ用户信息失败！", 6);
                        break;

                    case 2:
                        AppLog.log("QQ用户信息取消！", 6);
                        return;

                    default:
                        return;
                }

                // As in the login step, only arg1 0 or 1 gets here and closes the dialog.
                LoginDialogHolder.dismissDialog();
                break;
        }

    }
}
