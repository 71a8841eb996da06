/*
 * Builds a user-agent string of space-separated name/version pairs. Versions from the component
 * set are formatted once, at construction. Versions held by the global registrar are read and
 * formatted on every getUserAgent call and appended after them.
 */
package com.google.firebase.q;

import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements UserAgentPublisher {

  private final String a;
  private final GlobalLibraryVersionRegistrar b_3;

  c_2(
      Set<LibraryVersion> libraryVersions, GlobalLibraryVersionRegistrar globalVersionRegistrar) {
    this.a = a(libraryVersions);
    this.b_3 = globalVersionRegistrar;
  }

  /**
   * The LibraryVersion set is the only declared dependency; factory b fetches the registrar
   * itself.
   */
  public static com.google.firebase.components.Component<UserAgentPublisher> b() {
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(LibraryVersion.class));
    builder.factory(b.a());

    return builder.build();
  }

  @Override
  public String getUserAgent() {
    // With no registered versions, the cached string is returned alone, with no separating space
    // added.
    if (b_3.getRegisteredVersions().isEmpty()) {
      return a;
    }
    return a + ' ' + a(b_3.getRegisteredVersions());
  }

  /**
   * Writes each entry as name/version, with a single space between entries, in the set's iteration
   * order. For example, core 1.0 and auth 2.1 give "core/1.0 auth/2.1", and an empty set gives "".
   */
  private static String a(Set<LibraryVersion> libraryVersions) {
    StringBuilder agent = new StringBuilder();
    for (Iterator<LibraryVersion> iterator = libraryVersions.iterator(); iterator.hasNext(); ) {
      LibraryVersion libraryVersion = iterator.next();
      agent
          .append(libraryVersion.getLibraryName())
          .append('/')
          .append(libraryVersion.getVersion());
      if (iterator.hasNext()) {
        agent.append(' ');
      }
    }
    return agent.toString();
  }
}
