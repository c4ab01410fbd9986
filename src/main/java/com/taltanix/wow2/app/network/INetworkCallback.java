/*
 * Declares the listener interface that receives a classified network state.
 */
package com.taltanix.wow2.app.network;

public class INetworkCallback {

    public interface ICallback {

        void callback(NetWorkEnumType type);
    }
}
