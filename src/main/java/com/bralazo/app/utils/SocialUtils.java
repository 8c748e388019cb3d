/*
 * Host-and-path prefixes for profile links. The private constructor throws, so the class cannot be
 * instantiated.
 */
package com.bralazo.app.utils;

public class SocialUtils {

    public static final String INSTAGRAM_URL_PREFIX = "instagram.com/";
    public static final String FACEBOOK_URL_PREFIX = "facebook.com/";

    private SocialUtils() {
        throw new AssertionError("No instances");
    }


}
