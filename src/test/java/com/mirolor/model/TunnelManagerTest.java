/*
 * Checks that TunnelManager.initialize overwrites each tunnel's local state with what the backend
 * reports: home is brought up and work set down through the manager, then their local states are
 * flipped, and initialize must restore them.
 */
package com.mirolor.model;

import static org.junit.Assert.assertEquals;

import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel.State;
import com.wireguard.config.Config;
import com.wireguard.config.Interface;
import com.wireguard.crypto.KeyPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TunnelManagerTest {
    @Test
    public void initializeGivesEachTunnelTheBackendsState() throws Exception {
        TunnelManager manager = new TunnelManager(new GoBackend(RuntimeEnvironment.getApplication()));
        Config config = new Config.Builder()
                .setInterface(new Interface.Builder().setKeyPair(new KeyPair()).build()).build();
        Tunnel home = new Tunnel(manager, "home", config, State.DOWN);
        Tunnel work = new Tunnel(manager, "work", config, State.DOWN);
        assertEquals(State.UP, manager.setTunnelState(home, State.UP));
        manager.setTunnelState(work, State.DOWN);

        // Flipping the local states makes both assertions fail unless initialize reads the backend
        // rather than keeping each tunnel's own value.
        home.setState(State.DOWN);
        work.setState(State.UP);
        manager.initialize();
        assertEquals(State.UP, home.getState());
        assertEquals(State.DOWN, work.getState());
    }
}
