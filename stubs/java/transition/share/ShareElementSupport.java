// Stand-in for YcShareElement's support check: activity shared-element transitions exist from API 21.
package transition.share;

import android.os.Build;

public class ShareElementSupport {

    public static final boolean supported = Build.VERSION.SDK_INT >= 21;
}
