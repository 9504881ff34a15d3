/*
 * Marker interface with no members, implemented by BaseSpacingDivider.
 */
package app.decoration.spacing;

public interface SpacingProvider {}
