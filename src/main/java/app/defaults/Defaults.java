/*
 * Holds a shared Defaults and a shared Fallback, both created once when the class initializes.
 */
package app.defaults;

public final class Defaults implements Source {
    public static final Defaults identity;
    public static final Fallback fallback;

    static {
        identity = new Defaults();
        fallback = new Fallback();
    }
}
