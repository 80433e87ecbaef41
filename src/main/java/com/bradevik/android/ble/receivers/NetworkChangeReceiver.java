/*
 * Sends a STATUS_INTERNET flag to the service on every broadcast it receives, without checking the
 * intent's action.
 */
package com.bradevik.android.ble.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bradevik.android.ble.requests.ReceiverDeviceStatusType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;

public class NetworkChangeReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        ConnectivityManager manager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports internet as available when the active network is connected, without checking that
        // it reaches the internet.
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // True only when an active network exists and is connected. With no active network,
        // getActiveNetworkInfo returns null and false is sent.
        ApplicationToServiceSender.sendBroadcast(context,
                ReceiverDeviceStatusType.STATUS_INTERNET,
                activeNetwork != null && activeNetwork.isConnected());
    }
}
