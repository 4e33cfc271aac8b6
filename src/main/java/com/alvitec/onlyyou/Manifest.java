/*
 * Holds the app's permission name constants, here only the flashlight permission.
 */
package com.alvitec.onlyyou;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
