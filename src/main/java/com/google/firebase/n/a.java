/*
 * Wraps a Context in a Provider whose get() fetches the HeartBeatInfoStorage instance for that
 * context each time it is called.
 */
package com.google.firebase.n;

import android.content.Context;

final class a implements com.google.firebase.inject.Provider {

  private final Context a;

  private a(Context context) {
    this.a = context;
  }

  public static com.google.firebase.inject.Provider a(Context context) {
    return new a(context);
  }

  @Override
  public Object get() {
    return HeartBeatInfoStorage.getInstance(a);
  }
}
