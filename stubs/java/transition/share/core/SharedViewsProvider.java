// Stand-in for YcShareElement's provider of the views that take part in a shared-element transition.
package transition.share.core;

import com.hw.ycshareelement.transition.ShareElementInfo;

public interface SharedViewsProvider {

    ShareElementInfo[] provide();
}
