/*
 * Compile-time constants for the API module's release build, with debugging off.
 */
package app.callback;

public final class ApiBuildInfo {
    public static final boolean debugEnabled = false;
    public static final String apiPackage = "com.drametro.api";
    public static final String channel = "release";
}
