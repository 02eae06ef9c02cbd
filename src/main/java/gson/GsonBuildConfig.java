/*
 * Build-time constants for the gson module: release build type, debug off.
 */
package gson;

public final class GsonBuildConfig {
  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.drametro.tool.gson";

  public static final String BUILD_TYPE = "release";
}
