/*
 * Asks ConnectivityManager whether the active network, or the Wi-Fi network in particular, is
 * connected.
 */
package com.bradevik.android.helpers.permissions;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionHelper {

    /**
     * A null context gives false. Otherwise the result is true only when an active network exists
     * and reports itself connected.
     */
    public static boolean checkForInternetConnection(Context cntx) {
        boolean connected = false;
        if (cntx != null) {
            ConnectivityManager conMgr = (ConnectivityManager) cntx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo i = conMgr.getActiveNetworkInfo();
            if (i != null && i.isConnected()) {
                connected = true;
            } else
                connected = false;
        }

        return connected;
    }

    //Returns true if user has connected to Wi-Fi
    public static boolean isConnectedWifi(Context cntx) {
        // Looks only at the Wi-Fi network and ignores other transports. Unlike
        // checkForInternetConnection it does not test context for null, so callers must pass one.
        ConnectivityManager connManager = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }
}
