// Stand-in for XXPermissions' result callback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some permissions are granted; all is true when every requested one is. */
    void hasPermission(List<String> granted, boolean all);

    /** Some permissions are denied; never is true when one of them can no longer be asked for. */
    void noPermission(List<String> denied, boolean never);
}
