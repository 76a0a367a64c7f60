/*
 * Runs a tunnel as an Android service: onStartCommand reads the tunnel settings from intent extras
 * and hands them to a VpnManager, which builds an interface and a peer connection and starts it.
 * The service leaves the foreground while a client is bound and returns to it on unbind when the
 * shared foregroundEnabled flag is set. Two local broadcasts stop either the service or only the
 * tunnel, and a connectivity observer stops the service when the network reports false. Companion
 * state is shared, so bindVpnService must set vpnService before stopVpnService runs, and onCreate
 * must create connectionLiveData before onStartCommand observes it.
 */
package com.mirolor

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Parcel
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mirolor.model.InterfaceModel
import com.mirolor.model.PeerConfig

class VPNServiceForBackground : Service() {

    /**
     * Both are replaced on each startTunnel call, and tunnelSession stays null until the first
     * one.
     */
    private var tunnelController: VpnManager? = null
    private var tunnelSession: VpnManager.VpnConnection? = null
    private var notificationManager: NotificationManager? = null
    private var handler: Handler? = null
    /**
     * Each startTunnel call assigns fresh empty lists and passes them into the interface model.
     */
    private var routes = ArrayList<String>()
    private var excludedRoutes = ArrayList<String>()
    private val binder = LocalBinder()
    /**
     * Fixed id that onUnbind passes to startForeground.
     */
    private val notificationId = 12345678

    inner class LocalBinder : Binder() {
        fun getService(): VPNServiceForBackground {
            return this@VPNServiceForBackground
        }

        fun revokeVpn() {
            Log.v(TAG, "onRevoke")
        }

        /**
         * Only LAST_CALL_TRANSACTION is answered, by calling revokeVpn and returning true; every
         * other code returns false without reaching the base Binder handling.
         */
        override fun onTransact(
            code: Int, data: Parcel, reply: Parcel?,
            flags: Int
        ): Boolean {
            return when (code) {
                IBinder.LAST_CALL_TRANSACTION -> {
                    revokeVpn()
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    /**
     * Builds an ongoing notification whose tap opens MainActivity; FLAG_UPDATE_CURRENT updates an
     * existing matching PendingIntent rather than making a new one, and on Oreo and later the
     * notification must carry channelId, the channel that onCreate creates.
     */
    fun buildNotification(): Notification {
        Log.v(TAG, "notification called")
        val pi = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val nb = NotificationCompat.Builder(this)
        nb.setContentTitle("VPN is Active")
        nb.setOngoing(true)
        nb.priority = NotificationCompat.PRIORITY_HIGH
        nb.setSmallIcon(R.mipmap.ic_launcher_notif)
        nb.setWhen(System.currentTimeMillis())
        nb.setContentIntent(pi)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nb.setChannelId(channelId)
        }
        return nb.build()
    }

    // stops the service on request from the app
    private val stopReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            stopVpnService()
        }
    }

    /**
     * Does nothing before startTunnel has made a session.
     */
    private fun disconnectTunnel() {
        tunnelSession?.stopTunnel()
    }

    /**
     * Handles the disconnectFromModule local broadcast that onCreate registers; it stops only the
     * tunnel and leaves the service running.
     */
    private val disconnectReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            disconnectTunnel()
        }
    }

    /**
     * stopForeground runs only when isServiceRunning finds this service in the foreground; in
     * every case the service then stops itself and calls onDisconnected on the listener, which
     * throws if bindVpnService was never called.
     */
    fun stopVpnService() {
        if (isServiceRunning(this)) {
            stopForeground(true)
        } else {
            Log.v(TAG, "Service stopped")
        }
        stopSelf()
        vpnService.onDisconnected()
    }

    /**
     * A bound client takes the service out of the foreground, and onUnbind may put it back.
     */
    override fun onBind(intent: Intent): IBinder? {
        Log.i(TAG, "in onBind()")
        stopForeground(true)
        return binder
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.v(TAG, "onConfiguration change called")
    }

    override fun onCreate() {
        // Must run before onStartCommand, because observeConnectivity reads this lateinit
        // companion property.
        connectionLiveData = ConnectivityLiveData(this)
        // These action strings must match the ones the app sends through LocalBroadcastManager,
        // and onDestroy unregisters both receivers.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            stopReceiver, IntentFilter("custom-event-name")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            disconnectReceiver, IntentFilter("disconnectFromModule")
        )
        Log.v(TAG, "onCreate called")
        // Background looper for handler. onDestroy clears its pending work and quits it.
        val handlerThread = HandlerThread(TAG)
        handlerThread.start()
        handler = Handler(handlerThread.looper)
        notificationManager =
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Notification channels exist only from Oreo on, and buildNotification depends on this one
        // on those releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = this.getString(R.string.app_name)
            val channel = NotificationChannel(
                channelId,
                channelName, NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager!!.createNotificationChannel(channel)
        }
    }

    override fun onDestroy() {
        Log.v(TAG, "onDestroy called")
        handler!!.removeCallbacksAndMessages(null)
        handler!!.looper.quitSafely()
        // Removing the forever observer lets the live data go inactive and unregister its network
        // callback or receiver.
        connectionLiveData.removeObserver(connectivityObserver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
            stopReceiver
        )
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
            disconnectReceiver
        )
    }

    override fun onRebind(intent: Intent) {
        Log.i(TAG, "in onRebind()")
        stopForeground(true)
        super.onRebind(intent)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // fetching the boolean extra from the intent
        Log.i(TAG, "on start command")
        // Each start command observes connectionLiveData with the same observer, so it is added once.
        observeConnectivity();
        // The key is the package name plus a fixed suffix, built in the companion.
        val startedFromNotification = intent.getBooleanExtra(startedFromNotificationExtra, false)
        var data = ""
        var privateKey = ""
        var address = ""
        var dns = ""
        var publicKey = ""
        var presharedKey = ""
        var allowedIps = ""
        var endpoint = ""
        // The tunnel starts only when newData is present, and then all seven other extras must be
        // present too, because any missing one makes its non-null assertion throw.
        if (intent.hasExtra("newData")) {
            data = intent.getStringExtra("newData")!!
            privateKey =
                intent.getStringExtra("PrivateKey")!!
            address =
                intent.getStringExtra("Address")!!
            dns = intent.getStringExtra("DNS")!!
            publicKey =
                intent.getStringExtra("PublicKey")!!
            presharedKey =
                intent.getStringExtra("PresharedKey")!!
            allowedIps =
                intent.getStringExtra("AllowedIPs")!!
            endpoint =
                intent.getStringExtra("Endpoint")!!
            startTunnel(
                data,
                privateKey,
                address,
                dns,
                publicKey,
                presharedKey,
                allowedIps,
                endpoint
            )
        }
        // A start from the notification still starts the tunnel first and only then asks the
        // service to stop.
        if (startedFromNotification) {
            stopSelf()
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent): Boolean {
        Log.i(TAG, "onUnbind called")
        // The service returns to the foreground only while foregroundEnabled is set; the
        // connectivity observer clears it on loss.
        if (foregroundEnabled) {
            startForeground(notificationId, buildNotification())
        }
        return true // we want onRebind to get called
    }

    /**
     * Each call builds a new VpnManager and session, replaces the earlier references and starts
     * the tunnel; the interface gets the fresh route lists plus fixed string arguments, and the
     * peer gets one more fixed string.
     */
    private fun startTunnel(
        data: String,
        privateKey: String,
        address: String,
        dns: String,
        publicKey: String,
        presharedKey: String,
        allowedIps: String,
        endpoint: String
    ) {
        routes = ArrayList()
        excludedRoutes = ArrayList()
        tunnelController = VpnManager(this)
        tunnelSession = tunnelController!!.createInterfaceBuilder(
            InterfaceModel(data, privateKey, address, dns, routes, excludedRoutes,"","1412")
        ).createConnection(PeerConfig(publicKey, presharedKey, allowedIps, endpoint, "25"))
        tunnelSession!!.startTunnel()
    }

    companion object {
        lateinit var vpnService: VpnServiceListener
        lateinit var connectionLiveData: ConnectivityLiveData
        /**
         * Read in onUnbind to decide whether to return to the foreground.
         */
        var foregroundEnabled = false
        val TAG: String = VPNServiceForBackground::class.java.simpleName
        /**
         * Drops the simple class name, so "com.mirolor.VPNServiceForBackground" gives
         * "com.mirolor" and the extra key becomes "com.mirolor.started_from_notification".
         */
        private val packageName = VPNServiceForBackground::class.java.name.substringBeforeLast('.')
        private val startedFromNotificationExtra = "$packageName.started_from_notification"
        private var channelId = "channel_01"
        /**
         * Must run before anything reaches stopVpnService, which reads vpnService.
         */
        fun bindVpnService(listener: VpnServiceListener) {
            vpnService = listener
        }
    }

    fun observeConnectivity() {
        Log.v(TAG, "checkVPN called");
        // Observing forever keeps the live data active until onDestroy removes the observer.
        connectionLiveData.observeForever(connectivityObserver)
    }

    // A false value clears the connected and foreground flags before stopping the service.
    private val connectivityObserver = Observer<Boolean> { b ->
        if (b) {
            Log.v(TAG, "status ------>   connected")
        } else {
            Log.v(TAG, "status ------>   disconnected")
            WireguardModule.isVPNConnected = false
            foregroundEnabled = false;
            stopVpnService()
        }
    }

    /**
     * Scans the running services that ActivityManager returns for one whose class name matches
     * this class and that runs in the foreground; any exception is logged and counted as not
     * running.
     */
    @SuppressLint("ServiceCast")
    fun isServiceRunning(context: Context): Boolean {
        try {
            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (javaClass.name == service.service.className) {
                    if (service.foreground) {
                        return true
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            Log.e(TAG, e.toString())
        }
        return false
    }
}
