/*
 * Checks whether a fragment manager holds a visible fragment that implements LoginCancelCheck and
 * reports itself cancelled.
 */
package util.app.common.ui.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.login.core.LoginCancelCheck;

public class UiHelper {

    // 可见的子Fragment自己处理了返回键时返回true
    public static boolean hasActiveFragment(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            // The first match returns true. If no fragment matches, including when the manager has
            // none, the result is false.
            if (fragment.isVisible() && fragment instanceof LoginCancelCheck && ((LoginCancelCheck) fragment).isCancelled()) {
                return true;
            }
        }
        return false;
    }
}
