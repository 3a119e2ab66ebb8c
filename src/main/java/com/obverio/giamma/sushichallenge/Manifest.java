/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.obverio.giamma.sushichallenge;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obverio.giamma.sushichallenge.permission.C2D_MESSAGE";
    }
}
