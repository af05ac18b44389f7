/*
 * Holds permission name strings as constants in a nested permission class for other code.
 */
package com.evmerel.praveenrathod;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.yatritracker.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.example.yatritracker.permission.MAPS_RECEIVE";
    }
}
