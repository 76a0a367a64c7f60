/*
 * Gives JS a native module named "WireGuard" that starts and stops the tunnel and reports its
 * state. connect copies the tunnel settings from the JS map into the extras of an intent that
 * starts VPNServiceForBackground. disconnect starts nothing itself and only sends a local
 * "disconnectFromModule" broadcast. The constructor registers this module as the
 * VpnServiceListener with both VpnManager.VpnHelper and the service. The onConnected and
 * onDisconnected callbacks update the static flag and emit "onConnectStatus" events to JS.
 */
package com.mirolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class WireguardModule extends ReactContextBaseJavaModule implements VpnServiceListener {

    private final ReactApplicationContext reactContext;
    /**
     * Static and shared by all module instances. onConnected sets it true and onDisconnected sets
     * it false; isVPNConnected and CallBackDisconnect read it.
     */
    public static boolean isVPNConnected=false;
    /**
     * A local "disconnect" broadcast is turned into a "disconnectFromModule" broadcast, whatever
     * the current flag says.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           disconnect();

        }
    };

    WireguardModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
        VpnManager.VpnHelper.setVpnService(this);
        VPNServiceForBackground.Companion.setVpnService(this);
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this process
        // reach the receiver.
        LocalBroadcastManager.getInstance(reactContext).registerReceiver(mMessageReceiver,new IntentFilter("disconnect"));
    }

    /**
     * Emitted through RCTDeviceEventEmitter, so JS subscribes with DeviceEventEmitter under the
     * same eventName.
     */
    private void sendEvent(String eventName, WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public void CallBackDisconnect()
    {
        // When the flag already says disconnected, no broadcast is sent.
        if (isVPNConnected)
        disconnect();
    }

    @ReactMethod
    public void test() {

    }

    @Override
    public String getName() {
        return "WireGuard";
    }

    @ReactMethod
    public void connect(ReadableMap arguments) {
        // The timeout settings go to VpnHelper before the service is started below.
        VpnManager.VpnHelper.setAutoDisconnect(arguments.getBoolean("disConnectServiceAfterTimeout"));
        VpnManager.VpnHelper.setDisconnectDelay(arguments.getInt("timmerDuration"));
        // Each value is copied under the same key name; the service receives them as extras of its
        // start intent.
        Bundle bundle = new Bundle();
        bundle.putString("newData", arguments.getString("newData"));
        bundle.putString("PrivateKey", arguments.getString("PrivateKey"));
        bundle.putString("Address", arguments.getString("Address"));
        bundle.putString("DNS", arguments.getString("DNS"));
        bundle.putString("PublicKey", arguments.getString("PublicKey"));
        bundle.putString("PresharedKey", arguments.getString("PresharedKey"));
        bundle.putString("Endpoint", arguments.getString("Endpoint"));
        bundle.putString("AllowedIPs", arguments.getString("AllowedIPs"));
        Intent intent = new Intent(reactContext, VPNServiceForBackground.class);
        intent.putExtras(bundle);
        // The intent starts the service rather than binding to it, so it does not depend on
        // MainActivity's binding.
        reactContext.startService(intent);
    }
    @ReactMethod
    public void disconnect() {
        Intent intent=new Intent("disconnectFromModule");
        LocalBroadcastManager.getInstance(reactContext).sendBroadcast(intent);
    }

    @ReactMethod
    public void isVPNConnected(Callback booleanCb) {
        // Returns the cached flag last set by a status callback; the service is not queried.
        booleanCb.invoke(isVPNConnected);
    }

    @Override
    public void onConnected() {
        isVPNConnected=true;
        // The payload is {status: "Connect"}. onDisconnected sends {status: "Disconnect"} under
        // the same event name.
        WritableMap params = new WritableNativeMap();
        params.putString("status", "Connect");
        sendEvent("onConnectStatus", params);

    }

    @Override
    public void onDisconnected() {
        isVPNConnected=false;
        WritableMap params = new WritableNativeMap();
        params.putString("status", "Disconnect");
        sendEvent("onConnectStatus",  params);

    }
}
