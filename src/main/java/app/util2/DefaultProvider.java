/*
 * Exposes one eagerly built instance via getInstance; the private constructor prevents others.
 */
package app.util2;

public class DefaultProvider implements Provider{
    private static final DefaultProvider instance = new DefaultProvider();

    private DefaultProvider() {}

    public static Provider getInstance() {
        return instance;
    }
}
