package app.decoration.spacing;

/**
 * Base class for a {@link SpacingProvider}.
 */
public abstract class BaseSpacingDivider implements SpacingProvider {}
