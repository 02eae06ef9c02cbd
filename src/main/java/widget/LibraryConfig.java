/*
 * Build constants: library package name, debugging off, release build type.
 */
package widget;

public final class LibraryConfig {
    public static final String LIBRARY_PACKAGE = "com.drametro.views";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
