/*
 * Compile-time build constants: application id, library package, build type, flavor, and a debug
 * flag set to false.
 */
package com.telsavio.game;

public final class BuildInfo {
  public static final String APPLICATION_ID = "com.mind.brain.crazy.boom";
  public static final String LIBRARY_PACKAGE_NAME = "com.telsavio.game";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gp";
  public static final boolean DEBUG = false;
}
