package com.mirolor

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.databinding.k_2
import com.mirolor.backend.WireGuardBackend
import com.mirolor.model.InterfaceModel
import com.mirolor.model.PeerConfig
import com.mirolor.model.Tunnel
import com.mirolor.model.TunnelManager
import com.mirolor.preference.Preferences
import com.wireguard.android.backend.f_2
import e.e.b.r
import e.e.b.v
import e.e.b.x
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar

internal class VpnManager(private val context: Context) {

    fun createInterfaceBuilder(interfaceModel: InterfaceModel): InterfaceBuilder {
        return InterfaceBuilder(this.context, interfaceModel)
    }

    class InterfaceBuilder(
        private val context: Context,
        private var interfaceModel: InterfaceModel
    ) {

        fun createConnection(peerModel: PeerConfig): VpnConnection {
            val vpnConnection = VpnConnection(context, interfaceModel, peerModel)
            return vpnConnection
        }
    }

    companion object VpnHelper {
        lateinit var context: Context
        var disconnectDelay = 0
        var isAutoDisconnect: Boolean = true

        fun prepareVpn() {
            // VpnService.prepare returns null once consent exists, and then nothing is sent. Both
            // context and intentForResult must be assigned first, or reading them throws.
            val intent = VpnService.prepare(context)

            intent?.apply {
                VpnConnection.intentForResult.handleIntent(intent)
            }
        }

        fun setIntentForResult(intentForResult: IntentListener) {
            VpnConnection.intentForResult = intentForResult
        }

        fun setVpnService(vpnService: VpnServiceListener) {
            VpnConnection.vpnService = vpnService
        }

    }

    class VpnConnection(
        private val context: Context,
        private var interfaceModel: InterfaceModel?,
        private var peerModel: PeerConfig?
    ) : ConnectionCallback {

        override fun requestPermission() {
            VpnHelper.prepareVpn()
        }

        override fun connect() {
            startTunnel()
        }

        companion object ConnectionHolder {

            /**
             * These are shared by every connection and the last setter wins. Reading one before it
             * is set throws UninitializedPropertyAccessException.
             */
            lateinit var intentForResult: IntentListener
            lateinit var vpnService: VpnServiceListener
        }

        init {
            // Runs on every construction, including the extra connection startTunnel creates.
            MainActivity.setPermissionListener(this)
        }

        lateinit var connection: VpnConnection
        lateinit var tunnelManager: TunnelManager
        lateinit var tunnel: Tunnel
        lateinit var config: r

        /**
         * Peers accumulate: each startTunnel on the same object adds another peer to the config.
         */
        private val peers: MutableCollection<x> = ArrayList()

        init {
            k_2<Any>()
            VPNServiceForBackground()
        }

        fun startTunnel() {
            // Without the stored permission flag, this asks for VPN consent instead of connecting,
            // so connect must be called again once consent is given.
            if (Preferences.getBoolean(context, "permission", false)) {
                e.e.a.a.b_2(context)
                connection = VpnManager.VpnConnection(context, interfaceModel, peerModel)
                val backend = WireGuardBackend(context)
                tunnelManager = TunnelManager(backend)
                tunnelManager.initialize()
                val peer = buildPeer()
                peers.add(peer)
                val configBuilder: r.b_2 = r.b_2()

                configBuilder.a(connection.buildInterface())
                configBuilder.a(peers)
                config = configBuilder.a()
                val state = f_2.a.UP
                // interfaceModel must be non-null here; the tunnel takes the interface name.
                val nInterface = interfaceModel!!.name
                tunnel = Tunnel(tunnelManager, nInterface, config, state)

                tunnelManager.setTunnelState(tunnel, state)

                // Runs only after setTunnelState returns, so a throw there skips the notification
                // and auto-disconnect.
                vpnService.onConnected()
                VPNServiceForBackground.setForegroundEnabled(true)

                if (isAutoDisconnect) {
                    scheduleAutoDisconnect()
                }
            } else {
                prepareVpn()
            }
        }

        /**
         * Requires an earlier permitted startTunnel; otherwise tunnelManager and tunnel are unset
         * and throw.
         */
        fun stopTunnel() {

            VPNServiceForBackground.setForegroundEnabled(false)
            tunnelManager.setTunnelState(tunnel, f_2.a.DOWN);

            val intent = Intent("custom-event-name")
            val mNotifyMgr = c.q.a.a.a(context)
            mNotifyMgr.a(intent)

        }

        /**
         * Only non-empty fields reach the builder. Both application lists must be non-null, even
         * if empty.
         */
        fun buildInterface(): v {

            val nInterface: v
            val builder: v.b_2 = v.b_2()

            if (interfaceModel!!.address.length > 0)
                builder.a(interfaceModel!!.address as CharSequence)
            if (interfaceModel!!.dnsServers.length > 0)
                builder.b(interfaceModel!!.dnsServers as CharSequence)
            if (interfaceModel!!.excludedApplications!!.isNotEmpty())
                builder.a(interfaceModel!!.excludedApplications)
            if (interfaceModel!!.includedApplications!!.isNotEmpty())
                builder.b(interfaceModel!!.includedApplications)
            if (interfaceModel!!.listenPort.length > 0)
                builder.a(interfaceModel!!.listenPort)
            if (interfaceModel!!.mtu.length > 0)
                builder.b(interfaceModel!!.mtu)
            if (interfaceModel!!.privateKey.length > 0)
                builder.c(interfaceModel!!.privateKey)

            nInterface = builder.a()
            return nInterface
        }

        /**
         * Only non-empty peer fields reach the builder; empty strings are skipped.
         */
        fun buildPeer(): x {

            val peer: x
            val builder: x.b_2 = x.b_2()

            if (peerModel!!.allowedIps.length > 0)
                builder.a(peerModel!!.allowedIps as CharSequence)
            if (peerModel!!.endpoint.length > 0)
                builder.a(peerModel!!.endpoint)
            if (peerModel!!.persistentKeepalive.length > 0)
                builder.b(peerModel!!.persistentKeepalive)
            if (peerModel!!.preSharedKey.length > 0)
                builder.c(peerModel!!.preSharedKey)
            if (peerModel!!.publicKey.length > 0)
                builder.d(peerModel!!.publicKey)

            peer = builder.a()
            return peer
        }

        /**
         * The alarm time is now plus disconnectDelay seconds, e.g. 30 gives 30,000 ms after now.
         * The Int product stays in range up to 2,147,483 seconds.
         */
        fun scheduleAutoDisconnect() {
            val now = GregorianCalendar()
            now.timeInMillis = System.currentTimeMillis()

            val next15 = GregorianCalendar()
            next15.add(Calendar.DAY_OF_YEAR, now[Calendar.DAY_OF_YEAR])
            next15[Calendar.HOUR_OF_DAY] = 18
            next15[Calendar.MINUTE] = 32
            next15[Calendar.SECOND] = now[Calendar.SECOND]
            next15[Calendar.MILLISECOND] = now[Calendar.MILLISECOND]
            next15[Calendar.DAY_OF_MONTH] = now[Calendar.DAY_OF_MONTH]
            next15[Calendar.MONTH] = now[Calendar.MONTH]

            val intent = Intent(context, IntentForDisconnect::class.java)

            // Request code 0 and the same intent are used each time, so scheduling again replaces
            // the earlier pending alarm.
            val sender = PendingIntent.getBroadcast(context, 0, intent, 0)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                now.timeInMillis + (disconnectDelay * 1000),
                sender
            )
        }
    }
}
