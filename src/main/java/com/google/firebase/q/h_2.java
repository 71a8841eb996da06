package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.q;

public class h_2 {

  /**
   * Derives a version string from an object such as a Context.
   */
  public interface a<T> {

    String a(T t);
  }

  /**
   * For versions known up front: registers a ready-made value with no dependencies.
   */
  public static com.google.firebase.components.d_2<?> a(String libraryName, String version) {
    return com.google.firebase.components.d_2.a(f_2.a(libraryName, version), f_2.class);
  }

  /**
   * The Context dependency is declared so the container can hand it to the extractor at creation
   * time.
   */
  public static com.google.firebase.components.d_2<?> a(
      String libraryName, a<Context> versionExtractor) {
    com.google.firebase.components.d_2.b builder = com.google.firebase.components.d_2.b(f_2.class);
    builder.a(q.c(Context.class));
    builder.a(g_2.a(libraryName, versionExtractor));

    return builder.b();
  }
}
