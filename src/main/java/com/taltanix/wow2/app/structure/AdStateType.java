/*
 * Integer constants for ad states: none, complete, and not done.
 */
package com.taltanix.wow2.app.structure;

public class AdStateType {
    public static final int None=-1;
    public static final int Complete  =1;
    public static final int unDone =100;

    public AdStateType() {
    }
}
