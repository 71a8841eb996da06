// Stand-in for firebase-common's LibraryVersion, which the served library keeps package-private.
package com.google.firebase.q;

/**
 * A library's name and version, one entry of the user agent.
 */
final class LibraryVersion {

  private final String libraryName;
  private final String version;

  private LibraryVersion(String libraryName, String version) {
    this.libraryName = libraryName;
    this.version = version;
  }

  static LibraryVersion create(String libraryName, String version) {
    return new LibraryVersion(libraryName, version);
  }

  String getLibraryName() {
    return libraryName;
  }

  String getVersion() {
    return version;
  }
}
