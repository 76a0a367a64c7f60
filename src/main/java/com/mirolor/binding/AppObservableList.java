package com.mirolor.binding;

import androidx.databinding.ObservableArrayList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An observable list of values kept in the order of their keys, e.g. applications by label.
 */
public class AppObservableList<K extends Comparable<? super K>, V> extends ObservableArrayList<V> {
    private final List<K> keys = new ArrayList<>();

    /**
     * Puts the value at its key's place, replacing the value already there under the same key.
     */
    public void put(K key, V value) {
        int index = Collections.binarySearch(keys, key);
        if (index >= 0) {
            set(index, value);
        } else {
            keys.add(-index - 1, key);
            add(-index - 1, value);
        }
    }

    public K keyAt(int index) {
        return keys.get(index);
    }
}
