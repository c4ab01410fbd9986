/*
 * Declares an abstract base type that has no members of its own.
 */
package com.taltanix.wow2.app.network;

public abstract class NetworkBase {
}
