package com.mirolor.backend

import android.content.Context
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend

/**
 * The app's tunnel backend: it hands each tunnel to the tunnel library's GoBackend, which drives
 * the device.
 */
class WireGuardBackend(context: Context) : Backend by GoBackend(context)
