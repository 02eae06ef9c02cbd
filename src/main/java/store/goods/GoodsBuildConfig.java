/*
 * Release build constants for the goods module, with debugging off.
 */
package store.goods;

public final class GoodsBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mivarex.store.goods";
    public static final String BUILD_TYPE = "release";
}
