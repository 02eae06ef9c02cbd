/*
 * Build-time constants for the network module: release build type, debug off.
 */
package network;

public final class NetworkBuildConfig {
  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.drametro.tool.network";

  public static final String BUILD_TYPE = "release";
}
