package com.mirolor.model

/**
 * The peer fields of a tunnel as the JS caller sends them; VpnManager skips the empty ones.
 */
data class PeerConfig(
    val publicKey: String,
    val preSharedKey: String,
    val allowedIps: String,
    val endpoint: String,
    val persistentKeepalive: String
)
