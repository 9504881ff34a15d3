/*
 * Holds one shared login dialog in a static field, so any code can dismiss it and clear the
 * reference.
 */
package app.login.flow;

import android.app.Dialog;

public class LoginDialogHolder {
    public static Dialog dialog;

    public static final void dismissDialog() {
        Dialog dialog = LoginDialogHolder.dialog;
        if (dialog != null) {
            dialog.dismiss();
            LoginDialogHolder.dialog = null;
        }

    }
}
