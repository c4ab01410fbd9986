/*
 * Keeps one process-wide registry of network-state listeners and sends each of them a WIFI, GPRS
 * or NONE value whenever connectivity changes. init must be called once with the Application
 * before register. It stores the application and, if network-state permission is granted,
 * registers a system network callback. Each event is classified from NetStateUtils codes and then
 * passed to every listener in the map.
 */
package com.taltanix.wow2.app.network;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetWorkMonitorManager {

    private static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private static NetWorkMonitorManager ourInstance;
    /**
     * Listeners are keyed by a caller-supplied id; registering the same id again replaces the
     * earlier listener. The map is concurrent, so listeners may register or unregister while an
     * event is being delivered on another thread or from inside their own callback.
     */
    private Map<String, INetworkCallback.ICallback> netWorkStateChangedMethodMap = new ConcurrentHashMap<>();
    private Application application;
    /**
     * Lazily creates the single shared instance under a class lock, so concurrent first calls
     * still get one object.
     */
    public static NetWorkMonitorManager getInstance() {
        synchronized (NetWorkMonitorManager.class) {
            if (ourInstance == null) {
                ourInstance = new NetWorkMonitorManager();
            }
        }
        return ourInstance;
    }

    /**
     * Handles connectivity-change broadcasts by reclassifying the network and notifying listeners
     * through the same path the system network callback uses.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ANDROID_NET_CHANGE_ACTION.equalsIgnoreCase(intent.getAction())) {
                NetWorkEnumType netWorkEnumType = getNetworkStats(context);
                postNetState(netWorkEnumType);
            }
        }
    };


    /**
     * Delivers one state to every registered listener on whatever thread raised the event; null
     * entries are skipped.
     */
    private void postNetState(NetWorkEnumType netWorkEnumType) {
        for (String key : netWorkStateChangedMethodMap.keySet()) {
            INetworkCallback.ICallback iCallback = netWorkStateChangedMethodMap.get(key);
            if (iCallback != null) {
                iCallback.callback(netWorkEnumType);
            }
        }
    }

    /**
     * Reads the stored application, so it may only run after init has assigned it, which init does
     * just before calling here.
     */
    private void initMonitor() {
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        int sdkVersion = Build.VERSION.SDK_INT;
        ConnectivityManager.NetworkCallback connectivityManagerCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                NetWorkEnumType netWorkEnumType = getNetworkStats(application);
                postNetState(netWorkEnumType);
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                // From API 26 only the default network is followed, so its loss is reported as NONE
                // directly; below that any network may be lost, so the current state is queried.
                postNetState(sdkVersion >= Build.VERSION_CODES.O ? NetWorkEnumType.NONE : getNetworkStats(application));
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties);
            }
        };
        // From API 26 the callback follows the system default network; below that a default-built
        // NetworkRequest is used, so events may arrive for networks other than the default one.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            connectivityManager.registerDefaultNetworkCallback(connectivityManagerCallback);
        } else {
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), connectivityManagerCallback);
        }
    }

    /**
     * Maps NetStateUtils codes to the enum: 1 becomes WIFI, 0 becomes NONE, and every mobile code
     * from 2 to 4 becomes GPRS. For example, an LTE link (code 4) is reported as GPRS.
     */
    private NetWorkEnumType getNetworkStats(Context context) {
        int netType = NetStateUtils.getAPNType(context);
        NetWorkEnumType netWorkEnumType = NetWorkEnumType.WIFI;
        switch (netType) {
            case 1:
                netWorkEnumType = NetWorkEnumType.WIFI;
                break;
            case 0:
                netWorkEnumType = NetWorkEnumType.NONE;
                break;
            default:
                netWorkEnumType = NetWorkEnumType.GPRS;
                break;
        }
        return netWorkEnumType;
    }


    private NetWorkMonitorManager() {

    }

    public void init(Application application) {
        // Only the first successful call takes effect; later calls, even with a different
        // Application, return without change.
        if (this.application != null) {
            return;
        }
        if (application == null) {
            throw new NullPointerException("application can not be null");
        }
        this.application = application;
        Context context = application.getApplicationContext();
        // Without ACCESS_NETWORK_STATE no callback is registered, so listeners added later receive
        // no events from it.
        int permission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            initMonitor();
        }
    }

    /**
     * Throws if init has not run; a null id or a null listener is ignored.
     */
    public void register(String viewId, INetworkCallback.ICallback iCallback) {
        if (application == null) {
            throw new NullPointerException("application can not be null,please call the method init(Application application) to add the Application");
        }
        if (viewId != null && iCallback != null) {
            netWorkStateChangedMethodMap.put(viewId, iCallback);
        }
    }

    public void unregister(String viewId) {
        if (viewId != null && netWorkStateChangedMethodMap != null) {
            netWorkStateChangedMethodMap.remove(viewId);
        }
    }

    public void onDestroy()
    {
    }
}
