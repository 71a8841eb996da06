/*
 * Checks that c_2 joins the given library versions, in set order, and versions registered later in
 * the registrar as name/version pairs separated by spaces.
 */
package com.google.firebase.q;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashSet;

@RunWith(RobolectricTestRunner.class)
public class DefaultUserAgentPublisherTest {

    @Test
    public void buildsTheUserAgentFromLibraryVersions() {
        GlobalLibraryVersionRegistrar registrar = GlobalLibraryVersionRegistrar.getInstance();
        c_2 publisher = new c_2(new LinkedHashSet<>(Arrays.asList(
                LibraryVersion.create("fire-android", "35"),
                LibraryVersion.create("fire-core", "19.5.0"))), registrar);

        assertEquals("fire-android/35 fire-core/19.5.0", publisher.getUserAgent());

        // A version registered after construction still appears, so the registrar is read on each
        // getUserAgent call.
        registrar.registerVersion("fire-games", "1.0");
        assertEquals("fire-android/35 fire-core/19.5.0 fire-games/1.0", publisher.getUserAgent());
    }
}
