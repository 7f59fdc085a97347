/*
 * Stand-in for the banner library's style constants (obfuscated name e, see Banner): g is the
 * style with no indicator.
 */
package com.youth.banner;

public class e {
    public static final int g = 0;
}
