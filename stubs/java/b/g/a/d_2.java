// Stand-in for XXPermissions' result callback (obfuscated name).
package b.g.a;

import java.util.List;

public interface d_2 {

    /** Some permissions are granted; all is true when every requested one is. */
    void a(List<String> granted, boolean all);

    /** Some permissions are denied; never is true when one of them can no longer be asked for. */
    void b(List<String> denied, boolean never);
}
