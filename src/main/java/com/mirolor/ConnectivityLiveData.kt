/*
 * Publishes true or false for network state while it has active observers. On becoming active it
 * first computes a value from the current active network. It then registers a default-network
 * callback on Android N and later, a callback for cellular, Wi-Fi and VPN networks on Lollipop
 * through Marshmallow, or a connectivity broadcast receiver on older releases, and onInactive
 * unregisters the matching one. The callback writes true on onAvailable and false on onLost, while
 * the receiver reruns updateConnectivity.
 */
package com.mirolor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData

class ConnectivityLiveData internal constructor(private val context: Context) :
    LiveData<Boolean>() {
    /**
     * Registered only on releases below Lollipop, together with connectivityReceiver.
     */
    private val connectivityFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
    private val connectivityManager: ConnectivityManager
    /**
     * Assigned in init only on Lollipop and later, and onActive and onInactive use it only on
     * those same releases.
     */
    private lateinit var networkCallback: ConnectivityCallback
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateConnectivity()
        }
    }

    /**
     * owner is the enclosing instance, which init passes in as this.
     */
    inner class ConnectivityCallback(private val owner: ConnectivityLiveData) :
        ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            owner.setValue(true)
        }

        override fun onLost(network: Network) {
            Log.v("VPN network class", "===>onLost");
            owner.setValue(false)
        }
    }

    override fun onInactive() {
        super.onInactive()
        if (Build.VERSION.SDK_INT >= 21) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } else {
            context.unregisterReceiver(connectivityReceiver)
        }
    }

    /**
     * Sets a value only when the active network is a VPN, judged by its VPN transport capability
     * on Marshmallow and later or by the legacy network type before that; for example, a
     * connecting VPN posts true, while an active Wi-Fi network leaves the value unchanged.
     */
    fun updateConnectivity() {
        val networkInfo = connectivityManager.activeNetworkInfo
        // without an active network there is no VPN state to report
        val isVpnNetwork = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val active = connectivityManager.activeNetwork ?: return
            val nwCapabilities = connectivityManager.getNetworkCapabilities(active) ?: return
            nwCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        } else {
            (networkInfo ?: return).type == ConnectivityManager.TYPE_VPN
        }
        if (isVpnNetwork) {
            setValue(networkInfo != null && networkInfo.isConnectedOrConnecting)
        }
    }

    /**
     * Computing a value before registering gives observers a current state even if no callback
     * fires soon.
     */
    override fun onActive() {
        super.onActive()
        updateConnectivity()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val builder = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
        } else {
            context.registerReceiver(connectivityReceiver, connectivityFilter)
        }
    }

    init {
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = ConnectivityCallback(this)
        }
    }
}
