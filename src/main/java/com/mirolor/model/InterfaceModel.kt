package com.mirolor.model

/**
 * The interface fields of a tunnel as the JS caller sends them; VpnManager skips the empty ones.
 */
data class InterfaceModel(
    val name: String,
    val privateKey: String,
    val address: String,
    val dnsServers: String,
    val includedApplications: List<String>,
    val excludedApplications: List<String>,
    val listenPort: String,
    val mtu: String
)
