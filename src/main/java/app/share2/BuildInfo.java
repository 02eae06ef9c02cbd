package app.share2;

// Build configuration constants of the share module.
public final class BuildInfo {
    /**
     * Package name of the share module; compile-time constant.
     */
    public static final String APPLICATION_ID = "com.example.store.share";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
