package unnamed;

public final class JavaVersion {

  /**
   * Detects the current Java major version.
   *
   * <p>Falls back to 6 if the version string could not be parsed.
   */
  public static int detectJavaVersion() {
    // Computed once, when javaMajorVersion is initialised.
    return parseJavaVersion(System.getProperty("java.version"));
  }

  /**
   * Parses the Java specification version.
   */
  public static int parseJavaVersion(String version) {
    // parse e.g. "1.6.0_15" as 6, "1.7.0_17" as 7
    int major = parseMajorVersion(version);
    if (major == -1) {
      // parse e.g. "9-ea" as 9
      major = parseLeadingDigits(version);
    }
    // fall back to Java 6
    if (major == -1) {
      return 6;
    }

    return major;
  }

  /**
   * Parses the major version from a "1.x" formatted java version (e.g. "1.6.0", "1.7.0_17" ... ),
   * or the first number of any other version. Returns -1 if the first number can't be parsed.
   */
  public static int parseMajorVersion(String version) {
    try {
      // "1.8.0_202" splits into 1, 8, 0, 202 and yields 8, while "11.0.2" yields 11. "9-ea" fails
      // parseInt here, gives -1, and is retried by parseLeadingDigits.
      String[] parts = version.split("[._]");
      int firstVer = Integer.parseInt(parts[0]);
      if (firstVer == 1 && parts.length > 1) {
        return Integer.parseInt(parts[1]);
      } else {
        return firstVer;
      }
    }
    catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * Parse the leading digits of a string until the first non digit encountered.
   *
   * "9-ea" will return 9
   *
   * Returns -1 if the string does not start with digits, or if none of the digits
   * are parseable and can fit into an Integer.
   */
  public static int parseLeadingDigits(String v) {
    try {
      StringBuilder majorString  = new StringBuilder();
      // No leading digits gives an empty string, so parseInt throws and the result is -1. Too many
      // digits for an int, such as "99999999999", also gives -1.
      for(int i = 0; i < v.length() && Character.isDigit(v.charAt(i)); ++i) {
        majorString.append(v.charAt(i));
      }
      return Integer.parseInt(majorString.toString());
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * The major java version, i.e. 6 for 1.6.0_20, 7 for 1.7.0
   *
   * <p>Defaults to 6.
   */
  public static final int javaMajorVersion = detectJavaVersion();

  /**
   * Whether the current Java version is at least Java 9.
   */
  public static boolean isJava9() {
    return javaMajorVersion >= 9;
  }

}
