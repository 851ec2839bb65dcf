/*
 * Exposes one permission name as a string constant, nested under permission so code refers to it
 * as Manifest.permission.MAPS_RECEIVE.
 */
package com.midara.indianrail;

/** Permissions for this app. */
public final class Manifest {
    public static final class permission {

        /**
         * Allows the application to receive the MAPS messages
         */
        public static final String MAPS_RECEIVE = "com.ram.ammapsv2.permission.MAPS_RECEIVE";
    }
}
