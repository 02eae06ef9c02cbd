/*
 * Fixed build constants for this module: package name, a debug flag that is off, and the release
 * build type.
 */
package app.binding;

@SuppressWarnings({"WeakerAccess","unused"})
public final class BindingConfig{

    public final static String PACKAGE = "com.example.binding";
    public final static boolean IS_DEBUG = false;
    public final static String BUILD_TYPE = "release";
}
