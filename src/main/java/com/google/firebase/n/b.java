/*
 * Shared component factory that builds a d_2 from the container's Context and its set of
 * HeartBeatConsumer instances. d_2.a() registers it as the factory for HeartBeatInfo.
 */
package com.google.firebase.n;

import android.content.Context;

final class b implements com.google.firebase.components.ComponentFactory {

  private static final b a = new b();

  private b() {}

  public static com.google.firebase.components.ComponentFactory a() {
    return a;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return new d_2(
        container.get(Context.class),
        container.setOf(com.google.firebase.heartbeatinfo.HeartBeatConsumer.class));
  }
}
