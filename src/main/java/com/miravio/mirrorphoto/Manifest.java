/*
 * Groups the package's custom permission names as compile-time string constants, reachable through
 * the nested permission class.
 */
package com.miravio.mirrorphoto;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.miravio.mirrorphoto.permission.C2D_MESSAGE";
    }
}
