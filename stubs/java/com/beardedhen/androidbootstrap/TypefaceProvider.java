/*
 * Stand-in for the bootstrap library's TypefaceProvider: the stand-in views draw no icon fonts,
 * so there is no icon set to register.
 */
package com.beardedhen.androidbootstrap;

public class TypefaceProvider {
    public static void registerDefaultIconSets() {
    }
}
