/*
 * Lists the three network states reported to registered network listeners.
 */
package com.taltanix.wow2.app.network;

public enum NetWorkEnumType {

    WIFI,
    GPRS,
    NONE
}
