/*
 * Keeps a static, reassignable Provider that starts as the DefaultProvider singleton, and
 * getProvider returns whatever was last assigned.
 */
package app.holder;

public final class ProviderHolder {

    public static final ProviderHolder EMPTY = null;

    public static Provider provider = DefaultProvider.INSTANCE;

    public static final Provider getProvider() {
        return provider;
    }

    public interface Provider {}

    public static final class DefaultProvider implements Provider {
        public static final DefaultProvider INSTANCE = new DefaultProvider();
    }
}
