/*
 * Exposes a single permission name string as a nested compile-time constant.
 */
package com.norvino.xcbteacher;

public final class Manifest {
    public static final class permission {
        public static final String xcbteacher="getui.permission.GetuiService.com.norvino.xcbteacher";
    }
}
