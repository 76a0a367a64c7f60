package com.mirolor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch whose listener hears only the user's changes, not those a binding makes to show a
 * state.
 */
public class ToggleSwitch extends SwitchCompat {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleSwitch view, boolean checked);
    }

    private OnCheckedChangeListener listener;
    private boolean settingState;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a state without telling the listener.
     */
    public void setCheckedInternal(boolean checked) {
        settingState = true;
        setChecked(checked);
        settingState = false;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && !settingState && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }
}
