/*
 * Release build constants for the common store module, with debugging off.
 */
package store.common;

public final class CommonBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mivarex.store.common";
    public static final String BUILD_TYPE = "release";
}
