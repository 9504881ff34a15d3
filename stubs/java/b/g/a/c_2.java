// Stand-in for XXPermissions' permission groups (obfuscated name): location and storage.
package b.g.a;

public class c_2 {

    /** Location group. */
    public static final String[] a = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    /** Storage group. */
    public static final String[] b = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
}
