/*
 * Holds the permission-result callback interface, receiving a success flag and optional strings.
 */
package com.taltanix.wow2.app.callback;

public class ICallback {
    /**
     * 权限回调
     */
    public interface IPermission {
        void callback(Boolean isOk, String... resultArgs);
    }
}
