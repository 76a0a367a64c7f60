/*
 * Stand-in for React Native's ReadableMap: the arguments that JS hands a native method.
 */
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean getBoolean(String name);

    int getInt(String name);

    String getString(String name);
}
