package com.google.firebase.q;

final class b implements com.google.firebase.components.h_2 {

  private static final b a = new b();

  private b() {}

  public static com.google.firebase.components.h_2 a() {
    return a;
  }

  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    // Pairs the container's f_2 set with the shared d_2 from d_2.b().
    return new c_2(
        container.d(f_2.class), d_2.b());
  }
}
