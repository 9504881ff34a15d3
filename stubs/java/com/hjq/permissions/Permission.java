// Stand-in for XXPermissions' permission names: the location and storage groups.
package com.hjq.permissions;

public class Permission {

    public static final class Group {

        /** Location group. */
        public static final String[] LOCATION = {
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
        };

        /** Storage group. */
        public static final String[] STORAGE = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
    }
}
