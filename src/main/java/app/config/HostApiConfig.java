/*
 * Compile-time constants naming the host API package, its build type and its debug switch.
 */
package app.config;

public final class HostApiConfig {
  public static final String HOST_PACKAGE = "com.mivarex.hostapi";
  public static final String BUILD_TYPE = "debug";
  public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
}
