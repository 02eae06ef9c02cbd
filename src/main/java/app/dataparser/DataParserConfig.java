/*
 * Fixed build constants for the data-parser module: package name, a debug flag that is off, and
 * the release build type.
 */
package app.dataparser;

@SuppressWarnings({"WeakerAccess","unused"})
public final class DataParserConfig{

    public final static String PACKAGE = "com.example.api.dataparser";
    public final static boolean IS_DEBUG = false;
    public final static String BUILD_TYPE = "release";
}
