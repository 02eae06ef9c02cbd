/*
 * Compile-time build constants for this module: debug off, release build type and a fixed
 * application id.
 */
package app.context;

public final class GlobalConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.drametro.tool.global";
    public static final String BUILD_TYPE = "release";
}
