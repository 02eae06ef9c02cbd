/*
 * Release build constants for the main module, with debugging off.
 */
package store.main;

public final class MainBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mivarex.store.main";
    public static final String BUILD_TYPE = "release";
}
