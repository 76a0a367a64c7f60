package com.mirolor.viewmodel

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import com.wireguard.config.Interface
import com.wireguard.crypto.Key
import com.wireguard.crypto.KeyFormatException
import com.wireguard.crypto.KeyPair

/**
 * The editable interface of a tunnel, as text. Each setter notifies the property id that the
 * editor's binding listens for.
 */
class InterfaceConfig(config: Interface) : BaseObservable() {
    val includedApplications: ObservableList<String> =
        ObservableArrayList<String>().apply { addAll(config.includedApplications) }
    val excludedApplications: ObservableList<String> =
        ObservableArrayList<String>().apply { addAll(config.excludedApplications) }

    var addresses: String = config.addresses.joinToString(", ")
        set(value) {
            field = value
            notifyPropertyChanged(2)
        }
    var dnsServers: String = config.dnsServers.joinToString(", ") { it.hostAddress }
        set(value) {
            field = value
            notifyPropertyChanged(7)
        }
    var listenPort: String = config.listenPort.map { it.toString() }.orElse("")
        set(value) {
            field = value
            notifyPropertyChanged(16)
        }
    var mtu: String = config.mtu.map { it.toString() }.orElse("")
        set(value) {
            field = value
            notifyPropertyChanged(17)
        }
    var privateKey: String = config.keyPair.privateKey.toBase64()
        set(value) {
            field = value
            notifyPropertyChanged(21)
            notifyPropertyChanged(22)
        }

    /** The public key of the private key; empty while that is not a valid key. */
    val publicKey: String
        get() = try {
            KeyPair(Key.fromBase64(privateKey)).publicKey.toBase64()
        } catch (e: KeyFormatException) {
            ""
        }
}
