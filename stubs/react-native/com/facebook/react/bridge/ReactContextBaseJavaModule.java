/*
 * Stand-in for React Native's ReactContextBaseJavaModule: a native module built on the host's
 * context.
 */
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
