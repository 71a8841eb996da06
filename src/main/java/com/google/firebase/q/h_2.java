/*
 * Builds components that add a LibraryVersion to the set the user-agent publisher reads. The
 * version is either a fixed string or one extracted from the Context when the component is
 * created.
 */
package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.Dependency;

public class h_2 {

  /**
   * Turns a value of type T into a version string; g_2 calls it with the Context.
   */
  public interface a<T> {

    String a(T t);
  }

  public static com.google.firebase.components.Component<?> a(String libraryName, String version) {
    return com.google.firebase.components.Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
  }

  /**
   * Declares Context as a required dependency, so the extractor runs only once the container can
   * supply it.
   */
  public static com.google.firebase.components.Component<?> a(
      String libraryName, a<Context> versionExtractor) {
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.intoSetBuilder(LibraryVersion.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(g_2.a(libraryName, versionExtractor));

    return builder.build();
  }
}
