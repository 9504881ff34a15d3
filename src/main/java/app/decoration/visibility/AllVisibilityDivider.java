/*
 * Reports the VisibilityManager ALL type, which the position and span getter in
 * BaseVisibilityDivider returns for every position and span.
 */
package app.decoration.visibility;

import com.fondesa.recyclerviewdivider.manager.visibility.VisibilityManager;

public final class AllVisibilityDivider extends BaseVisibilityDivider {

    /**
     * Gets the type of the divider's visibility.
     */
    @Override
    public VisibilityManager.VisibilityType getVisibilityType() {
        return VisibilityManager.VisibilityType.ALL;
    }
}
