/*
 * Two steps of a connection: asking for VPN consent, then connecting.
 */
package com.mirolor

interface ConnectionCallback {
    fun requestPermission()
    fun connect()
}
