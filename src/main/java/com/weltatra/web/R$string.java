/*
 * Holds a single int constant, app_name; the private constructor prevents instances.
 */
package com.weltatra.web;

public final class R$string {
    public static final int app_name=0x7f110031;
    private R$string() {}
}
