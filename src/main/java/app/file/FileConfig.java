/*
 * Fixed build constants for the file module: package name, a debug flag that is off, and the
 * release build type.
 */
package app.file;

@SuppressWarnings({"WeakerAccess","unused"})
public final class FileConfig{

    public final static String PACKAGE = "com.example.file";
    public final static boolean IS_DEBUG = false;
    public final static String BUILD_TYPE = "release";
}
