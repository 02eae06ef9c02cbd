package permission;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.drametro.tool.permission";
  public static final String BUILD_TYPE = "release";
}
