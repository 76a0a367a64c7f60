package com.mirolor.viewmodel

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import com.wireguard.config.Config

/**
 * The tunnel editor's state, built from the Config being edited: its interface and its peers.
 */
class TunnelEditorViewModel(config: Config) {
    val interfaceConfig = InterfaceConfig(config.`interface`)
    val peers: ObservableList<PeerConfig> =
        ObservableArrayList<PeerConfig>().apply { config.peers.mapTo(this) { PeerConfig(it) } }

    fun addPeer() {
        peers.add(PeerConfig())
    }
}
