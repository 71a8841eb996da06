/*
 * Decides which heartbeat kind to report for an SDK. It asks storage whether an SDK-specific
 * heartbeat and a global heartbeat are due at the current time. The static a() builds the
 * Component that declares Context and the HeartBeatConsumer set as dependencies and hands creation
 * to factory b, which calls the Context constructor. That constructor wraps the storage lookup in
 * a Lazy, so storage is fetched only when a heartbeat code is first requested.
 */
package com.google.firebase.n;

import android.content.Context;

import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements HeartBeatInfo {

  private static final ThreadFactory b_3 = c_2.a();
  private com.google.firebase.inject.Provider<HeartBeatInfoStorage> a_4;

  d_2(Context context, Set<HeartBeatConsumer> heartBeatSources) {
    // The pool has zero core threads and at most one thread, which ends after 30 idle seconds; the
    // unbounded queue holds any work waiting for it.
    this(
        new Lazy(com.google.firebase.n.a.a(context)),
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
      com.google.firebase.inject.Provider<HeartBeatInfoStorage> storageProvider,
      Set<HeartBeatConsumer> heartBeatSources,
      Executor executor) {
    this.a_4 = storageProvider;
  }

  @Override
  public HeartBeatInfo.HeartBeat getHeartBeatCode(String forSdk) {
    // Both storage checks receive the same timestamp, so they judge the same moment.
    long now = System.currentTimeMillis();

    boolean shouldSendSdkSpecificHeartBeat =
        a_4.get().shouldSendSdkHeartBeat(forSdk, now);
    boolean shouldSendGlobalHeartBeat = a_4.get().shouldSendGlobalHeartBeat(now);
    // Both checks run before any branch is taken. Both due gives COMBINED, only global gives
    // GLOBAL, only SDK gives SDK, and neither gives NONE.
    if (shouldSendSdkSpecificHeartBeat && shouldSendGlobalHeartBeat) {
      return HeartBeatInfo.HeartBeat.COMBINED;
    } else if (shouldSendGlobalHeartBeat) {
      return HeartBeatInfo.HeartBeat.GLOBAL;
    } else if (shouldSendSdkSpecificHeartBeat) {
      return HeartBeatInfo.HeartBeat.SDK;
    }

    return HeartBeatInfo.HeartBeat.NONE;
  }

  public static com.google.firebase.components.Component<HeartBeatInfo> a() {
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(HeartBeatInfo.class);
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(HeartBeatConsumer.class));
    builder.factory(b.a());

    return builder.build();
  }
}
