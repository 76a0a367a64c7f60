package com.mirolor.widget;

import android.text.InputFilter;

/**
 * The input filters of PeerListAdapter under the names that the tunnel and peer editors use:
 * newInstance() for a tunnel name, create() for a key.
 */
public final class InterfaceListAdapter {
    private InterfaceListAdapter() {
    }

    public static InputFilter newInstance() {
        return PeerListAdapter.createFilter();
    }

    public static InputFilter create() {
        return PeerListAdapter.newInstance();
    }
}
