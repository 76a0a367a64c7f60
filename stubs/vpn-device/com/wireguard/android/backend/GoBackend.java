/*
 * Stand-in for the tunnel library's GoBackend, on the test class path only (the main code compiles
 * against the real one). The real one loads wireguard-go's native library and opens an OS tunnel,
 * which a JVM lacks. Like the device, it runs one tunnel at a time: setting a tunnel UP brings the
 * running one DOWN. It keeps the running tunnel and its config, and reports its name.
 */
package com.wireguard.android.backend;

import android.content.Context;

import com.wireguard.config.Config;

import java.util.Collections;
import java.util.Set;

public final class GoBackend implements Backend {
    private static Tunnel currentTunnel;
    private static Config currentConfig;

    public GoBackend(Context context) {
    }

    /** The config that the running tunnel came up with; null while none runs. */
    public static Config getCurrentConfig() {
        return currentConfig;
    }

    @Override
    public Set<String> getRunningTunnelNames() {
        return currentTunnel == null ? Collections.emptySet() : Collections.singleton(currentTunnel.getName());
    }

    @Override
    public Tunnel.State getState(Tunnel tunnel) {
        return Tunnel.State.of(tunnel == currentTunnel);
    }

    @Override
    public Statistics getStatistics(Tunnel tunnel) {
        // no traffic passes through the stand-in
        return new Statistics();
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public boolean isAlwaysOn() {
        return false;
    }

    @Override
    public boolean isLockdownEnabled() {
        return false;
    }

    @Override
    public Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) {
        if (state == Tunnel.State.TOGGLE) {
            state = Tunnel.State.of(tunnel != currentTunnel);
        }
        if (state == Tunnel.State.UP) {
            if (currentTunnel != null && currentTunnel != tunnel) {
                currentTunnel.onStateChange(Tunnel.State.DOWN);
            }
            currentTunnel = tunnel;
            currentConfig = config;
        } else if (tunnel == currentTunnel) {
            currentTunnel = null;
            currentConfig = null;
        }
        tunnel.onStateChange(state);
        return state;
    }
}
