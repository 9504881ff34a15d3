package app.decoration.spacing;

public final class SpacingDivider extends BaseSpacingDivider {

    public final int horizontalSpacing;
    public final int verticalSpacing;

    /**
     * Creates an instance with no horizontal and no vertical spacing.
     */
    public SpacingDivider() {
        // Both fields are final, so these instances always have zero spacing.
        horizontalSpacing = 0;
        verticalSpacing = 0;
    }
}
