package com.mirolor.model

import android.graphics.drawable.Drawable
import androidx.databinding.BaseObservable

/**
 * An installed application in the picker. Observable: its row's checkbox follows checked
 * (property 24).
 */
class AppInfo(val icon: Drawable, val packageName: String, checked: Boolean) : BaseObservable() {
    var isChecked: Boolean = checked
        set(value) {
            field = value
            notifyPropertyChanged(24)
        }
}
