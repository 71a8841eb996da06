/*
 * Shared factory that builds the c_2 user-agent publisher from the container's LibraryVersion set
 * and the registrar returned by GlobalLibraryVersionRegistrar.getInstance().
 */
package com.google.firebase.q;

final class b implements com.google.firebase.components.ComponentFactory {

  private static final b a = new b();

  private b() {}

  public static com.google.firebase.components.ComponentFactory a() {
    return a;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return new c_2(
        container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
  }
}
