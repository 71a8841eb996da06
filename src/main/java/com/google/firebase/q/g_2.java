/*
 * Component factory that creates a LibraryVersion for a fixed library name. It works out the
 * version at creation time by passing the container's Context to the extractor supplied through
 * h_2.
 */
package com.google.firebase.q;

import android.content.Context;

final class g_2 implements com.google.firebase.components.ComponentFactory {

  private final String a;
  private final h_2.a b;

  private g_2(String libraryName, h_2.a extractor) {
    this.a = libraryName;
    this.b = extractor;
  }

  public static com.google.firebase.components.ComponentFactory a(String libraryName, h_2.a extractor) {
    return new g_2(libraryName, extractor);
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return LibraryVersion.create(
        a, b.a((Context) container.get(Context.class)));
  }
}
