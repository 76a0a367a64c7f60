/*
 * Stand-in for React Native's ReactApplicationContext: the context that native modules get. There
 * is no JS runtime: the event emitter that getJSModule gives hands each event on to the listeners
 * that the host adds.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
    private final List<RCTDeviceEventEmitter> listeners = new CopyOnWriteArrayList<>();
    private final RCTDeviceEventEmitter emitter = (eventName, data) -> {
        for (RCTDeviceEventEmitter listener : listeners) {
            listener.emit(eventName, data);
        }
    };

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /** The host's part: JS would listen here. */
    public void addEventListener(RCTDeviceEventEmitter listener) {
        listeners.add(listener);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(emitter);
    }
}
