package com.google.firebase.n;

import android.content.Context;

final class b implements com.google.firebase.components.h_2 {

  /**
   * Holds no state, so one shared instance serves every creation.
   */
  private static final b a = new b();

  private b() {}

  public static com.google.firebase.components.h_2 a() {
    return a;
  }

  /**
   * Reads exactly the dependencies that d_2.a() declares: Context and the e_2 set.
   */
  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    return new d_2(
        container.a(Context.class),
        container.d(e_2.class));
  }
}
