/*
 * Release build constants for the store application: debugging off, no flavor, plus its id,
 * version code and version name.
 */
package store.build;

public final class StoreBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mivarex.store";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 301005;
  public static final String VERSION_NAME = "3.1.5";
}
