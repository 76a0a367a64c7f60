/*
 * Builds and controls a single-peer WireGuard tunnel on the Go backend from an interface model and
 * a peer model. VpnManager hands out an InterfaceBuilder, whose createConnection yields a
 * VpnConnection. startTunnel then either asks for VPN consent through prepareVpn or, when the
 * stored "permission" flag is set, assembles the Config, raises the tunnel and may arm a
 * disconnect alarm. The companion objects hold process-wide state: VpnHelper keeps the context,
 * the delay and the auto-disconnect switch, and ConnectionHolder keeps the intent and service
 * listeners; all must be assigned before the first prepareVpn or startTunnel.
 */
package com.mirolor

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mirolor.model.InterfaceModel
import com.mirolor.model.PeerConfig
import com.mirolor.model.Tunnel
import com.mirolor.model.TunnelManager
import com.mirolor.preference.Preferences
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel.State
import com.wireguard.android.util.RootShell
import com.wireguard.config.Config
import com.wireguard.config.Interface
import com.wireguard.config.Peer
import java.util.ArrayList
import java.util.GregorianCalendar

internal class VpnManager(private val context: Context) {

    /**
     * Each call gives a fresh builder bound to this manager's context; nothing is cached.
     */
    fun createInterfaceBuilder(interfaceModel: InterfaceModel): InterfaceBuilder {
        return InterfaceBuilder(this.context, interfaceModel)
    }

    class InterfaceBuilder(
        private val context: Context,
        private var interfaceModel: InterfaceModel
    ) {

        fun createConnection(peerModel: PeerConfig): VpnConnection {
            return VpnConnection(context, interfaceModel, peerModel)
        }
    }

    companion object VpnHelper {
        /**
         * Must be assigned before prepareVpn runs, since reading an unset lateinit throws.
         */
        lateinit var context: Context
        /**
         * Seconds until the disconnect alarm fires; scheduleAutoDisconnect multiplies it by 1000
         * to get milliseconds.
         */
        var disconnectDelay = 0
        var isAutoDisconnect: Boolean = true

        fun prepareVpn() {
            // VpnService.prepare returns null once the user has already granted VPN consent, so
            // only a missing grant produces an intent for the listener to handle.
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
             * Set through VpnHelper; prepareVpn and startTunnel read these, so both must be
             * assigned before either runs.
             */
            lateinit var intentForResult: IntentListener
            lateinit var vpnService: VpnServiceListener
        }

        /**
         * Every instance registers itself here, including the extra one that startTunnel creates.
         */
        init {
            MainActivity.setPermissionListener(this)
        }

        /**
         * These four are assigned only on the permitted path of startTunnel; stopTunnel checks
         * tunnel before using it.
         */
        lateinit var connection: VpnConnection
        lateinit var tunnelManager: TunnelManager
        lateinit var tunnel: Tunnel
        lateinit var config: Config

        /**
         * The peer of peerModel; startTunnel replaces it on each call.
         */
        private val peers: MutableCollection<Peer> = ArrayList()

        fun startTunnel() {
            // Without the stored permission flag no tunnel is built, and consent is requested
            // instead.
            if (Preferences.getBoolean(context, "permission", false)) {
                RootShell(context)
                connection = VpnConnection(context, interfaceModel, peerModel)
                val backend = GoBackend(context)
                tunnelManager = TunnelManager(backend)
                tunnelManager.initialize()
                val peer = buildPeer()
                // Clearing first keeps exactly one peer in the config, even when startTunnel runs
                // again on the same instance.
                peers.clear()
                peers.add(peer)
                val configBuilder: Config.Builder = Config.Builder()

                configBuilder.setInterface(connection.buildInterface())
                configBuilder.addPeers(peers)
                config = configBuilder.build()
                val state = State.UP
                // interfaceModel must be non-null here or the !! throws; its name becomes the
                // tunnel name.
                tunnel = Tunnel(tunnelManager, interfaceModel!!.name, config, state)

                tunnelManager.setTunnelState(tunnel, state)

                // vpnService must already be set through setVpnService; it hears of the connection
                // right after the UP request.
                vpnService.onConnected()
                VPNServiceForBackground.foregroundEnabled = true

                if (isAutoDisconnect) {
                    scheduleAutoDisconnect()
                }
            } else {
                prepareVpn()
            }
        }

        /**
         * Before a permitted startTunnel there is no tunnel to bring down; the service stops all
         * the same.
         */
        fun stopTunnel() {

            VPNServiceForBackground.foregroundEnabled = false
            // Only an initialized tunnel is brought down; the foreground flag is cleared either
            // way.
            if (this::tunnel.isInitialized) tunnelManager.setTunnelState(tunnel, State.DOWN);

            val intent = Intent("custom-event-name")
            // Only receivers registered with LocalBroadcastManager in this process for this action
            // get the event.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

        }

        fun buildInterface(): Interface {

            val builder: Interface.Builder = Interface.Builder()

            // Each field is parsed only when non-empty, so a blank field leaves the builder's
            // default; interfaceModel must be non-null.
            if (interfaceModel!!.address.length > 0)
                builder.parseAddresses(interfaceModel!!.address)
            if (interfaceModel!!.dnsServers.length > 0)
                builder.parseDnsServers(interfaceModel!!.dnsServers)
            if (interfaceModel!!.excludedApplications.isNotEmpty())
                builder.excludeApplications(interfaceModel!!.excludedApplications)
            if (interfaceModel!!.includedApplications.isNotEmpty())
                builder.includeApplications(interfaceModel!!.includedApplications)
            if (interfaceModel!!.listenPort.length > 0)
                builder.parseListenPort(interfaceModel!!.listenPort)
            if (interfaceModel!!.mtu.length > 0)
                builder.parseMtu(interfaceModel!!.mtu)
            if (interfaceModel!!.privateKey.length > 0)
                builder.parsePrivateKey(interfaceModel!!.privateKey)

            return builder.build()
        }

        fun buildPeer(): Peer {

            val builder: Peer.Builder = Peer.Builder()

            // Same rule as buildInterface: blank peer fields are skipped, and peerModel must be
            // non-null.
            if (peerModel!!.allowedIps.length > 0)
                builder.parseAllowedIPs(peerModel!!.allowedIps)
            if (peerModel!!.endpoint.length > 0)
                builder.parseEndpoint(peerModel!!.endpoint)
            if (peerModel!!.persistentKeepalive.length > 0)
                builder.parsePersistentKeepalive(peerModel!!.persistentKeepalive)
            if (peerModel!!.preSharedKey.length > 0)
                builder.parsePreSharedKey(peerModel!!.preSharedKey)
            if (peerModel!!.publicKey.length > 0)
                builder.parsePublicKey(peerModel!!.publicKey)

            return builder.build()
        }

        fun scheduleAutoDisconnect() {
            val now = GregorianCalendar()
            now.timeInMillis = System.currentTimeMillis()

            val intent = Intent(context, IntentForDisconnect::class.java)

            // Request code 0 with an equal intent yields the same PendingIntent, so a later
            // schedule replaces the earlier alarm instead of adding one.
            val sender = PendingIntent.getBroadcast(context, 0, intent, 0)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Fires even in Doze at now plus the delay: disconnectDelay 300 gives 300000 ms, five
            // minutes ahead, while 0 fires at once.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                now.timeInMillis + (disconnectDelay * 1000),
                sender
            )
        }
    }
}
