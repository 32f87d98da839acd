package hr.galtato.fiskalna;

/**
 * Compile-time constants for this build.
 */
public final class BuildConfig {
  /** Fully-qualified package name for the app. */
  public static final String APPLICATION_ID = "hr.galtato.fiskalna";

  public static final String URL_ADMIN = "https://admin.cashreg.example";
  public static final String URL_POS = "https://pos.cashreg.example";

  public static final String BUILD_TYPE = "release";

  /** User-friendly build type. */
  public static final String BUILD_TYPE_INFO = "Release";

  public static final boolean DEBUG = false;

  /**
   * Flavor is an additional configuration
   */
  public static final String FLAVOR = "";

  /** Version of the application from the build. */
  public static final int VERSION_CODE = 142;

  /** Version of the application from the build. */
  public static final String VERSION_NAME = "1.2.841";
}
