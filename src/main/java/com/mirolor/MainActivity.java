/*
 * Shows the React Native app under the component name "StraightVpmMobile" and keeps a binding to
 * VPNServiceForBackground while it is in the foreground. onCreate registers the activity with
 * VpnManager.VpnHelper, then binds the service. onStop unbinds the service and onRestart binds it
 * again, and the bound flag tells onStop whether an unbind is due. Each permission result is saved
 * as the "permission" preference before the listener is called.
 */
package com.mirolor;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.facebook.react.ReactActivity;
import com.mirolor.preference.Preferences;

import org.devio.rn.splashscreen.SplashScreen;

/**
 * Hosts the React Native UI and relays VPN permission prompts. VpnManager.VpnHelper passes intents in
 * through handleIntent, and the outcome goes to the static permissionListener.
 */
public class MainActivity extends ReactActivity implements IntentListener {
    /**
     * Static, so the listener set last by setPermissionListener gets every result, whichever
     * activity instance receives it.
     */
    public static ConnectionCallback permissionListener;
    Context context;
    /**
     * True only between onServiceConnected and either onServiceDisconnected or onStop's unbind, so
     * onStop unbinds at most once per bind.
     */
    Boolean bound = false;
    /**
     * The instance returned by the LocalBinder; null before the connection is made and after a
     * disconnect.
     */
    VPNServiceForBackground service;

    public static void setPermissionListener(ConnectionCallback listener) {
        permissionListener = listener;
    }

    @SuppressLint("HardwareIds")
    private void initServices() {
        VpnManager.VpnHelper.setContext(context);
        VpnManager.VpnHelper.setIntentForResult(this);
        // The new VpnConnection is not stored anywhere in this class.
        new VpnManager.VpnConnection(this, null,null);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK and 1 is RESULT_FIRST_USER. Any other code, including
        // RESULT_CANCELED (0), is saved as false and leads to requestPermission.
        if (resultCode == 1 || resultCode == -1){
            Preferences.putBoolean(context,"permission",true);
            permissionListener.connect();
        }
        else {
            Preferences.putBoolean(context,"permission",false);
            permissionListener.requestPermission();
        }
    }


    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast relies on the bound service returning its LocalBinder; this connection is
            // only used to bind VPNServiceForBackground.
            VPNServiceForBackground.LocalBinder binder = (VPNServiceForBackground.LocalBinder) service;
            MainActivity.this.service = binder.getService();
            bound = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            service = null;
            bound = false;
        }
    };

    @Override
    protected String getMainComponentName() {
        // ReactActivity loads the JS root component registered under this exact name.
        return "StraightVpmMobile";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen.show(this);
        super.onCreate(savedInstanceState);
        // Set before initServices, which hands it to VpnManager.VpnHelper, and before
        // onActivityResult writes through Preferences.
        context=this;
        initServices();
        Intent intent = new Intent(MainActivity.this,VPNServiceForBackground.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unbound the service; bind it again on the way back.
        bindService(new Intent(MainActivity.this,VPNServiceForBackground.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        if (bound){
            unbindService(serviceConnection);
            bound = false;
        }
        super.onStop();
    }

    @Override
    public void handleIntent(Intent intent) {
        // onActivityResult decides only by resultCode and never checks this request code of 1.
        startActivityForResult(intent, 1);
    }
}
