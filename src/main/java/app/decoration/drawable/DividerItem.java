/*
 * Marker interface with no members, implemented by BaseDrawableDivider.
 */
package app.decoration.drawable;

public interface DividerItem {}
