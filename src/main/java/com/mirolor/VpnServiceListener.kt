/*
 * Receives connection status; startTunnel calls onConnected once the tunnel is raised.
 */
package com.mirolor

interface VpnServiceListener {
    fun onConnected()
    fun onDisconnected()
}
