/*
 * Holds the app's JPush message permission name as a string constant.
 */
package com.synerex.easylife;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.synerex.easylife.permission.JPUSH_MESSAGE";
    }
}
