/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.brinelia.convenitenbuy;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.brinelia.convenitenbuy.permission.JPUSH_MESSAGE";
    }
}
