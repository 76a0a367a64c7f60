package com.mirolor.model

import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.Tunnel.State

/**
 * Sets tunnels UP or DOWN through the backend and keeps each tunnel's state as the backend reports
 * it.
 */
class TunnelManager(private val backend: Backend) {
    private val tunnels = HashMap<String, Tunnel>()

    /**
     * Gives each tunnel set through this manager the state it has in the backend, which may have
     * changed since (e.g. the system revoked the VPN).
     */
    fun initialize() {
        val running = backend.runningTunnelNames
        for (tunnel in tunnels.values) {
            tunnel.state = State.of(tunnel.name in running)
        }
    }

    fun setTunnelState(tunnel: Tunnel, state: State): State {
        tunnels[tunnel.name] = tunnel
        tunnel.state = backend.setState(tunnel, state, tunnel.config)
        return tunnel.state
    }
}
