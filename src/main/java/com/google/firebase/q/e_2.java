package com.google.firebase.q;

public final class e_2 {

  /**
   * Returns null when Kotlin is absent, so callers must handle null.
   */
  public static String a() {
    String kotlinVersion = null;
    try {
      kotlinVersion = kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      // Kotlin is not on the classpath.
    }

    return kotlinVersion;
  }
}
