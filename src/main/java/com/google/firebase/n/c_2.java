/*
 * Shared ThreadFactory that names every thread it creates heartbeat-information-executor. d_2 uses
 * it for its executor.
 */
package com.google.firebase.n;

import java.util.concurrent.ThreadFactory;

final class c_2 implements ThreadFactory {

  private static final c_2 b = new c_2();

  private c_2() {}

  public static ThreadFactory a() {
    return b;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    return new Thread(runnable, "heartbeat-information-executor");
  }
}
