/*
 * Runs a simulated start under Robolectric: the service is created and registered as the binder
 * that binding to it returns, VPN consent is left unanswered, and the activity is set up. The
 * React module is then made through its package, given the connect fields, and the service intent
 * that connect started is delivered by hand. The consent result is fed back before the connection
 * is queried; disconnect follows, and the state is queried again. The main looper is idled between
 * steps so posted work runs before the next output.
 */
package com.mirolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.wireguard.crypto.KeyPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Starts the app as React Native and Android would, connects a sample tunnel as the JS caller
 * does, and prints what the module reports. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartExample {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // the system: binding VPNServiceForBackground gives its own binder; no VPN consent yet
        ServiceController<VPNServiceForBackground> service = Robolectric.buildService(VPNServiceForBackground.class).create();
        // Without this mapping, Robolectric's bindService would have no binder to deliver for the
        // service component.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VPNServiceForBackground.class), service.get().onBind(new Intent()));
        // A non-null prepare intent means consent is still missing, so connecting has to ask for
        // it through the activity.
        ShadowVpnService.setPrepareResult(new Intent("android.net.VpnService.CONSENT"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // React Native: the package's module on a context whose events reach JS, here the console
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        reactContext.addEventListener((name, data) -> System.out.println(name + ": " + data));
        // The module is taken as the first native module the package creates.
        WireguardModule module = (WireguardModule) new WireguardPackage().createNativeModules(reactContext).get(0);
        // Runs the work posted to the main looper so far, before connect is called.
        shadowOf(Looper.getMainLooper()).idle();
        // Forgets the service starts made during setup, so getNextStartedService below returns the
        // one that connect makes.
        shadowOf(app).clearStartedServices();

        WritableMap fields = new WritableNativeMap();
        // The keys have to match the ones the module reads exactly.
        fields.putBoolean("disConnectServiceAfterTimeout", true);
        fields.putInt("timmerDuration", 60);
        fields.putString("newData", "sample");
        // Fresh key pairs are generated on each run, so the printed fields differ from run to run.
        fields.putString("PrivateKey", new KeyPair().getPrivateKey().toBase64());
        fields.putString("Address", "10.8.0.2/32");
        fields.putString("DNS", "1.1.1.1");
        fields.putString("PublicKey", new KeyPair().getPublicKey().toBase64());
        fields.putString("PresharedKey", "");
        fields.putString("AllowedIPs", "0.0.0.0/0");
        fields.putString("Endpoint", "127.0.0.1:51820");
        System.out.println("connect(" + fields + ")");
        module.connect(fields);
        // Robolectric does not run started services by itself, so the intent that connect started
        // is delivered to the created service with start id 1.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);

        // the user answers the consent prompt with OK
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        System.out.println("consent asked: " + prompt.getAction() + ", answered OK");
        // Feeding RESULT_OK back through the activity plays the user accepting the consent prompt.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The callback receives the answer as its first argument.
        module.isVPNConnected(args -> System.out.println("isVPNConnected: " + args[0]));

        System.out.println("disconnect()");
        module.disconnect();
        // Idles so that the work disconnect posts finishes before the state is queried again.
        shadowOf(Looper.getMainLooper()).idle();
        module.isVPNConnected(args -> System.out.println("isVPNConnected: " + args[0]));
    }
}
