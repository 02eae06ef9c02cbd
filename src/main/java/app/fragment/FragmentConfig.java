/*
 * Compile-time build constants for the fragment module: debug off, release build type and a fixed
 * application id.
 */
package app.fragment;

public final class FragmentConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.drametro.tool.fragment";
    public static final String BUILD_TYPE = "release";
}
