/*
 * Holds permission name strings as public constants, grouped in the nested permission class.
 */
package com.pellarix.teacher;

public final class Manifest {
    public static final class permission {
        public static final String bridge = "com.pellarix.teacher.andpermission.bridge";
        public static final String teacher = "getui.permission.GetuiService.com.pellarix.teacher";
    }
}
