/*
 * Compile-time constants describing this module's release build, with debugging disabled.
 */
package app.advert.config;

public final class AdvertBuildInfo {
    public static final String channel = "release";
    public static final boolean debugEnabled = false;
    public static final String packageName = "com.sensorsdata.analytics.advert";
}
