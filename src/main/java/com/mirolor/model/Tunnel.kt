package com.mirolor.model

import androidx.databinding.BaseObservable
import com.wireguard.android.backend.Tunnel.State
import com.wireguard.config.Config
import com.wireguard.android.backend.Tunnel as BackendTunnel

/**
 * A named tunnel with its config, set UP or DOWN through its manager. Observable: a bound view
 * follows its state (property 25).
 */
class Tunnel(val manager: TunnelManager, private val name: String, val config: Config, state: State) :
    BaseObservable(), BackendTunnel {

    var state: State = state
        set(value) {
            field = value
            notifyPropertyChanged(25)
        }

    override fun getName(): String = name

    override fun onStateChange(newState: State) {
        state = newState
    }
}
