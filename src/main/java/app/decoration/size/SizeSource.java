package app.decoration.size;

/**
 * Base interface for a {@link SizeProvider}.
 */
public interface SizeSource {}
