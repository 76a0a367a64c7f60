package com.mirolor.binding;

import androidx.databinding.ObservableArrayMap;

/**
 * The tunnels of the list screen keyed by name. A binding registered on it rebinds when a tunnel is
 * put or removed.
 */
public class ObservableTunnelMap<K, V> extends ObservableArrayMap<K, V> {
}
