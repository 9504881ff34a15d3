package app.decoration.visibility;

import com.fondesa.recyclerviewdivider.manager.visibility.VisibilityManager;

public abstract class BaseVisibilityDivider implements VisibilityManager {

    /**
     * Gets the type of the divider's visibility.
     */
    public final VisibilityManager.VisibilityType getVisibilityType(int position, int spanIndex) {
        // Ignores position and spanIndex; only AllVisibilityDivider instances pass this cast,
        // others throw ClassCastException.
        return ((AllVisibilityDivider) this).getVisibilityType();
    }

    /**
     * Gets the type of the divider's visibility.
     */
    public abstract VisibilityManager.VisibilityType getVisibilityType();
}
