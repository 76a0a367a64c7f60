/*
 * Declares one callback that receives an Intent, which may be null.
 */
package com.mirolor

import android.content.Intent

interface IntentListener {
    fun handleIntent(intent: Intent?)
}
