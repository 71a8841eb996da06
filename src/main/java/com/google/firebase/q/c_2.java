package com.google.firebase.q;

import com.google.firebase.components.q;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i {

  private final String a;
  private final d_2 b_3;

  c_2(
      Set<f_2> libraryVersions, d_2 globalVersionRegistrar) {
    // Built once at construction, so later changes to libraryVersions are not reflected.
    this.a = a(libraryVersions);
    this.b_3 = globalVersionRegistrar;
  }

  public static com.google.firebase.components.d_2<i> b() {
    com.google.firebase.components.d_2.b builder = com.google.firebase.components.d_2.a(i.class);
    builder.a(q.d(f_2.class));
    builder.a(b.a());

    return builder.b();
  }

  /**
   * The registrar is read on every call, so its entries show up as they change. They are appended
   * after a single space only when non-empty.
   */
  @Override
  public String a() {
    if (b_3.a().isEmpty()) {
      return a;
    }
    return a + ' ' + a(b_3.a());
  }

  /**
   * Gives "name/version" pairs separated by single spaces with no trailing space, e.g. two entries
   * give "x/1 y/2". An empty set gives "". Order follows the set's iterator.
   */
  private static String a(Set<f_2> libraryVersions) {
    StringBuilder agent = new StringBuilder();
    for (Iterator<f_2> iterator = libraryVersions.iterator(); iterator.hasNext(); ) {
      f_2 libraryVersion = iterator.next();
      agent
          .append(libraryVersion.a())
          .append('/')
          .append(libraryVersion.b());
      if (iterator.hasNext()) {
        agent.append(' ');
      }
    }
    return agent.toString();
  }
}
