/*
 * Drives the VPN path end to end under Robolectric: a React context's native module takes the JS
 * calls, the background service is created and bound by hand, and the main activity supplies the
 * consent flow. Before each test, start() resets the broadcast singleton and the static connected
 * and foreground flags. It then builds the service, wires its binder into bindService, sets up the
 * activity and drains the main looper. connect() stands in for the system by delivering the
 * service's next started intent. The events list collects every name and payload the module emits,
 * and tests compare it to the status events they expect.
 */
package com.mirolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.mirolor.preference.Preferences;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.config.Config;
import com.wireguard.crypto.KeyPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The VPN jobs, run through the app's classes as React Native and Android join them. */
@RunWith(RobolectricTestRunner.class)
public class VpnConnectionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry is an event name and its map joined by a space, as the listener in start()
     * records them; tests compare the whole list, so one extra event fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The controller is kept so tests can send start commands to, and destroy, the same instance
     * the activity binds to.
     */
    private ServiceController<VPNServiceForBackground> service;
    private MainActivity activity;
    private WireguardModule module;

    @Before
    public void start() throws ReflectiveOperationException {
        // LocalBroadcastManager is a process singleton: a new one drops the receivers of earlier tests
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static field cleared, the next getInstance call builds a fresh manager with no
        // receivers.
        instance.set(null, null);
        // These static flags outlive a test, so they are reset before the service and module read
        // them.
        WireguardModule.isVPNConnected = false;
        VPNServiceForBackground.Companion.setForegroundEnabled(false);
        service = Robolectric.buildService(VPNServiceForBackground.class).create();
        // Makes bindService on the app return this service's binder, so the activity's bind
        // reaches the same instance the controller drives.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VPNServiceForBackground.class), service.get().onBind(new Intent()));
        // setup() runs the activity through its start, where it binds the service and shows the
        // splash dialog that appStartShowsSplashAndBindsTheService checks.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        reactContext.addEventListener((name, data) -> events.add(name + " " + data));
        // The cast relies on the module being the first native module the package returns, which
        // thePackageGivesTheWireGuardModule checks.
        module = (WireguardModule) new WireguardPackage().createNativeModules(reactContext).get(0);
        idle();
        // Idling first runs posted work such as the bind callback; the services started during
        // setup are then dropped, so getNextStartedService in connect sees only the one that
        // connect starts.
        shadowOf(app).clearStartedServices();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the map as JS sends it, with fresh key pairs on each call. The timer duration of 30
     * is what connectBringsTheTunnelUpWithTheFields expects as a 30 second alarm. The preshared
     * key is passed in, and an empty string means none, as anEmptyPresharedKeyIsLeftOut checks.
     */
    static WritableMap tunnelFields(String presharedKey) {
        WritableMap map = new WritableNativeMap();
        map.putBoolean("disConnectServiceAfterTimeout", true);
        map.putInt("timmerDuration", 30);
        map.putString("newData", "wg0");
        map.putString("PrivateKey", new KeyPair().getPrivateKey().toBase64());
        map.putString("Address", "10.0.0.2/32");
        map.putString("DNS", "1.1.1.1");
        map.putString("PublicKey", new KeyPair().getPublicKey().toBase64());
        map.putString("PresharedKey", presharedKey);
        map.putString("AllowedIPs", "0.0.0.0/0");
        map.putString("Endpoint", "127.0.0.1:51820");
        return map;
    }

    /** Calls connect as JS does, then runs the service start that the system would run. */
    private void connect(WritableMap fields) {
        module.connect(fields);
        // The module only asks for the service to start, so the test runs the start command here,
        // with start id 1, as the system would do next.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // Drains posted work so the status events reach the list before the caller asserts.
        idle();
    }

    private Boolean connectedAnswer() {
        // A one-slot array lets the callback lambda write the answer; the method returns null if
        // the callback is not called before isVPNConnected returns.
        Boolean[] answer = new Boolean[1];
        module.isVPNConnected(args -> answer[0] = (Boolean) args[0]);
        return answer[0];
    }

    private void connectWithConsent() {
        // A stored permission of true lets connect skip the consent screen; events are cleared
        // afterwards so each test sees only what follows.
        Preferences.putBoolean(app, "permission", true);
        connect(tunnelFields(new KeyPair().getPublicKey().toBase64()));
        events.clear();
    }

    @Test
    public void appStartShowsSplashAndBindsTheService() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After setup both the helper and the connection holder hold the activity, so consent
        // requests are launched from it.
        assertSame(activity, VpnManager.VpnHelper.getContext());
        assertSame(activity, VpnManager.VpnConnection.ConnectionHolder.getIntentForResult());
        assertTrue(activity.bound);
        assertSame(service.get(), activity.service);
    }

    @Test
    public void connectWithoutConsentAsksAndConnectsOnOk() {
        Intent consent = new Intent("android.net.VpnService.CONSENT");
        // A non-null prepare result makes the shadow report that consent is still needed.
        ShadowVpnService.setPrepareResult(consent);
        connect(tunnelFields(""));
        // The consent intent goes out as an activity for result, and no status event is sent until
        // a result comes back.
        assertSame(consent, shadowOf(activity).getNextStartedActivityForResult().intent);
        assertTrue(events.isEmpty());

        // A cancelled result stores permission false and asks again with the same intent.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertFalse(Preferences.getBoolean(app, "permission", true));
        assertSame(consent, shadowOf(activity).getNextStartedActivityForResult().intent);

        // An OK result stores permission true and brings the tunnel up, giving exactly one Connect
        // event.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        idle();
        assertTrue(Preferences.getBoolean(app, "permission", false));
        assertNotNull(GoBackend.getCurrentConfig());
        assertEquals(List.of("onConnectStatus {status=Connect}"), events);
    }

    @Test
    public void connectBringsTheTunnelUpWithTheFields() throws Exception {
        Preferences.putBoolean(app, "permission", true);
        WritableMap fields = tunnelFields(new KeyPair().getPublicKey().toBase64());
        // The times taken around connect bound the alarm. With a duration of 30, if before is
        // 1,000 ms and connect takes 5 ms, the trigger must fall between 31,000 and 31,005.
        long before = System.currentTimeMillis();
        connect(fields);

        Config config = GoBackend.getCurrentConfig();
        assertEquals(fields.getString("PrivateKey"), config.getInterface().getKeyPair().getPrivateKey().toBase64());
        assertEquals("[10.0.0.2/32]", config.getInterface().getAddresses().toString());
        assertEquals("1.1.1.1", config.getInterface().getDnsServers().iterator().next().getHostAddress());
        assertEquals(fields.getString("PublicKey"), config.getPeers().get(0).getPublicKey().toBase64());
        assertEquals(fields.getString("PresharedKey"), config.getPeers().get(0).getPreSharedKey().get().toBase64());
        assertEquals("127.0.0.1:51820", config.getPeers().get(0).getEndpoint().get().toString());
        // The fields carry no keepalive, so the value of 25 comes from the app itself.
        assertEquals(25, (int) config.getPeers().get(0).getPersistentKeepalive().get());
        assertEquals(List.of("onConnectStatus {status=Connect}"), events);
        assertTrue(connectedAnswer());
        assertTrue(VPNServiceForBackground.Companion.getForegroundEnabled());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 30_000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 30_000);
    }

    @Test
    public void anEmptyPresharedKeyIsLeftOut() {
        Preferences.putBoolean(app, "permission", true);
        connect(tunnelFields(""));
        assertFalse(GoBackend.getCurrentConfig().getPeers().get(0).getPreSharedKey().isPresent());
        assertTrue(connectedAnswer());
    }

    @Test
    public void disconnectBringsTheTunnelDown() {
        connectWithConsent();
        module.disconnect();
        idle();
        assertNull(GoBackend.getCurrentConfig());
        // Besides removing the config, disconnect makes the service stop itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(List.of("onConnectStatus {status=Disconnect}"), events);
        assertFalse(connectedAnswer());

        // With the tunnel already down, CallBackDisconnect adds no second Disconnect event.
        module.CallBackDisconnect();
        idle();
        assertEquals(1, events.size());
    }

    @Test
    public void disconnectBeforeATunnelIsUpDoesNotFail() {
        // Nothing is up yet, so disconnect neither throws nor emits an event.
        module.disconnect();
        idle();
        assertTrue(events.isEmpty());

        // With consent still pending the tunnel never comes up, yet a disconnect afterwards still
        // sends one Disconnect event.
        ShadowVpnService.setPrepareResult(new Intent("android.net.VpnService.CONSENT"));
        connect(tunnelFields(""));
        module.disconnect();
        idle();
        assertEquals(List.of("onConnectStatus {status=Disconnect}"), events);
    }

    @Test
    public void callBackDisconnectDisconnectsWhileConnected() {
        connectWithConsent();
        module.CallBackDisconnect();
        idle();
        assertNull(GoBackend.getCurrentConfig());
        assertEquals(List.of("onConnectStatus {status=Disconnect}"), events);
    }

    @Test
    public void theAlarmDisconnects() throws Exception {
        connectWithConsent();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Sending the scheduled pending intent stands in for the alarm going off, which must
        // disconnect just as a call from JS does.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        idle();
        assertNull(GoBackend.getCurrentConfig());
        assertEquals(List.of("onConnectStatus {status=Disconnect}"), events);
        assertFalse(connectedAnswer());
    }

    @Test
    public void aLostNetworkStopsTheService() {
        connectWithConsent();
        // A second start command with id 2 and a bare intent; the loop below then reports every
        // callback registered with the connectivity manager as lost.
        service.withIntent(new Intent()).startCommand(0, 2);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(VPNServiceForBackground.Companion.getForegroundEnabled());
        assertEquals(List.of("onConnectStatus {status=Disconnect}"), events);
        assertFalse(connectedAnswer());

        // Destroying the service must leave no network callbacks registered.
        service.destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void anUnboundConnectedServiceShowsTheNotification() {
        connectWithConsent();
        // Unbinding while connected puts the service in the foreground with its notification, and
        // rebinding takes it out again.
        service.get().onUnbind(new Intent());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("VPN is Active", shadowOf(notification).getContentTitle());

        service.get().onRebind(new Intent());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void thePackageGivesTheWireGuardModule() {
        WireguardPackage reactPackage = new WireguardPackage();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        assertEquals("WireGuard", reactPackage.createNativeModules(reactContext).get(0).getName());
        // Each call builds a new list, and it always holds this one module and no view managers.
        assertEquals(1, reactPackage.createNativeModules(reactContext).size());
        assertTrue(reactPackage.createViewManagers(reactContext).isEmpty());
    }
}
