// Stand-in for RecyclerViewDivider's visibility manager type: decides which dividers are shown.
package com.fondesa.recyclerviewdivider.manager.visibility;

public interface VisibilityManager {

    VisibilityType getVisibilityType(int position, int spanIndex);

    enum VisibilityType {
        ALL
    }
}
