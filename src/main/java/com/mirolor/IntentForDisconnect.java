package com.mirolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the auto-disconnect alarm that VpnManager schedules and passes it on as the local
 * "disconnect" broadcast, on which WireguardModule disconnects.
 */
public class IntentForDisconnect extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("disconnect"));
    }
}
