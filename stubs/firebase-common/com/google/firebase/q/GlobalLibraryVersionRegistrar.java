// Stand-in for firebase-common's GlobalLibraryVersionRegistrar, whose getRegisteredVersions is package-private there.
package com.google.firebase.q;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Library versions registered from outside the component system, shared by every user agent.
 */
final class GlobalLibraryVersionRegistrar {

  private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
  private final Set<LibraryVersion> versions = new HashSet<>();

  static GlobalLibraryVersionRegistrar getInstance() {
    return INSTANCE;
  }

  synchronized void registerVersion(String libraryName, String version) {
    versions.add(LibraryVersion.create(libraryName, version));
  }

  synchronized Set<LibraryVersion> getRegisteredVersions() {
    return Collections.unmodifiableSet(new HashSet<>(versions));
  }
}
