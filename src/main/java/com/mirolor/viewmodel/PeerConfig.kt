package com.mirolor.viewmodel

import androidx.databinding.BaseObservable
import com.wireguard.config.Peer

/**
 * The editable fields of one peer, as text. Each setter notifies the property id that the peer
 * editor's binding listens for.
 */
class PeerConfig() : BaseObservable() {
    constructor(peer: Peer) : this() {
        allowedIps = peer.allowedIps.joinToString(", ")
        endpoint = peer.endpoint.map { it.toString() }.orElse("")
        persistentKeepalive = peer.persistentKeepalive.map { it.toString() }.orElse("")
        preSharedKey = peer.preSharedKey.map { it.toBase64() }.orElse("")
        publicKey = peer.publicKey.toBase64()
    }

    var allowedIps: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(3)
            notifyPropertyChanged(1)
        }
    var endpoint: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(8)
        }
    var persistentKeepalive: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(19)
        }
    var preSharedKey: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(20)
        }
    var publicKey: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(22)
        }

    /** Whether private networks are to be left out of a peer that takes all IPv4 traffic. */
    var isCheckBoxChecked: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(10)
        }

    /** The checkbox applies only to a peer whose allowed IPs are the IPv4 default route. */
    val isCheckBoxVisible: Boolean
        get() = allowedIps.trim() == "0.0.0.0/0"

    fun clear() {
        allowedIps = ""
        endpoint = ""
        persistentKeepalive = ""
        preSharedKey = ""
        publicKey = ""
        isCheckBoxChecked = false
    }
}
