package com.google.firebase.n;

import android.content.Context;

import com.google.firebase.components.q;
import com.google.firebase.components.w;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {

  private static final ThreadFactory b_3 = c_2.a();
  private com.google.firebase.o.b<g_2> a_4;

  /**
   * With core 0, max 1 and an unbounded queue, tasks run one at a time on at most one thread, and
   * that thread exits after 30 seconds idle.
   */
  d_2(Context context, Set<e_2> heartBeatSources) {
    this(
        new w(com.google.firebase.n.a.a(context)),
        heartBeatSources,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            b_3));
  }

  d_2(
      com.google.firebase.o.b<g_2> storageProvider,
      Set<e_2> heartBeatSources,
      Executor executor) {
    this.a_4 = storageProvider;
  }

  @Override
  public f_2.a a(String forSdk) {
    // One timestamp feeds both checks, so both are judged against the same instant.
    long now = System.currentTimeMillis();

    boolean shouldSendSdkSpecificHeartBeat =
        a_4.get().a(forSdk, now);
    boolean shouldSendGlobalHeartBeat = a_4.get().a(now);
    // Both true gives COMBINED. Otherwise GLOBAL takes precedence over SDK, and NONE means neither
    // is due.
    if (shouldSendSdkSpecificHeartBeat && shouldSendGlobalHeartBeat) {
      return f_2.a.COMBINED;
    } else if (shouldSendGlobalHeartBeat) {
      return f_2.a.GLOBAL;
    } else if (shouldSendSdkSpecificHeartBeat) {
      return f_2.a.SDK;
    }

    return f_2.a.NONE;
  }

  /**
   * These declarations must match what b reads from the container. Removing one would break
   * creation of d_2.
   */
  public static com.google.firebase.components.d_2<f_2> a() {
    com.google.firebase.components.d_2.b builder = com.google.firebase.components.d_2.a(f_2.class);
    builder.a(q.c(Context.class));
    builder.a(q.d(e_2.class));
    builder.a(b.a());

    return builder.b();
  }
}
