/*
 * Runs the tunnel list and tunnel detail data bindings under Robolectric, sets their variables by
 * hand and shows each root in a live activity so that its views are laid out before the asserts.
 * Each tunnel is built from WireGuard config text and tied to a TunnelManager over GoBackend. The
 * tests check the texts and visibilities derived from that config, then click switches and views
 * to check state changes and clipboard copies. GoBackend keeps its running tunnel in static
 * fields, so a GoBackend made later in a test reports the same running names.
 */
package com.mirolor.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.mirolor.fragment.TunnelDetailFragment;
import com.mirolor.fragment.TunnelListFragment;
import com.mirolor.model.Tunnel;
import com.mirolor.model.TunnelManager;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.config.Config;
import com.wireguard.crypto.KeyPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** The tunnel list and tunnel detail bindings, inflated and bound as their inflate methods do. */
@RunWith(RobolectricTestRunner.class)
public class TunnelScreensTest {
    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own activity,
     * manager and key pair.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final TunnelManager manager = new TunnelManager(new GoBackend(activity));
    /**
     * Interface key pair shared by every tunnel a test builds, so the detail tests can compare the
     * displayed public key with it.
     */
    private final KeyPair keys = new KeyPair();

    /**
     * Parses the text as a config file by feeding its UTF-8 bytes to Config.parse; a malformed
     * text throws and fails the calling test.
     */
    static Config config(String text) throws Exception {
        return Config.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The first peer has an endpoint and a keepalive and the second has only AllowedIPs, so one
     * config drives both the shown and the hidden branches of the peer rows; each peer gets a
     * fresh key.
     */
    private Config twoPeers() throws Exception {
        return config("[Interface]\nPrivateKey = " + keys.getPrivateKey().toBase64()
                + "\nAddress = 10.0.0.2/32, fd00::2/128\nListenPort = 51820\nExcludedApplications = com.example.a, com.example.b\n"
                + "[Peer]\nPublicKey = " + new KeyPair().getPublicKey().toBase64()
                + "\nAllowedIPs = 0.0.0.0/0\nEndpoint = 127.0.0.1:51820\nPersistentKeepalive = 25\n"
                + "[Peer]\nPublicKey = " + new KeyPair().getPublicKey().toBase64() + "\nAllowedIPs = 10.1.0.0/24\n");
    }

    private Tunnel tunnel(String name, Tunnel.State state) throws Exception {
        return new Tunnel(manager, name, twoPeers(), state);
    }

    /**
     * Idling the main looper runs the work the view posted on attach, such as list layout, so
     * child counts are final when asserted.
     */
    private void show(View root) {
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment is both the fragment variable and the listener, and executePendingBindings
     * applies the variables now rather than on the next frame.
     */
    private TunnelListFragmentBinding list(ObservableTunnelMap<String, Tunnel> tunnels) {
        TunnelListFragment fragment = new TunnelListFragment();
        TunnelListFragmentBinding binding = TunnelListFragmentBinding.inflate(activity.getLayoutInflater(), null, false);
        binding.setFragment(fragment);
        binding.setListener(fragment);
        binding.setTunnels(tunnels);
        binding.executePendingBindings();
        show(binding.getRoot());
        return binding;
    }

    /**
     * Rows are looked up by their displayed name rather than by position, so the asserts don't
     * depend on row order; a missing row fails the test.
     */
    private TunnelListItemBinding row(TunnelListFragmentBinding binding, String name) {
        for (int i = 0; i < binding.tunnelList.getChildCount(); i++) {
            TunnelListItemBinding row = DataBindingUtil.getBinding(binding.tunnelList.getChildAt(i));
            if (row.nameView.getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theListShowsARowPerTunnel() throws Exception {
        ObservableTunnelMap<String, Tunnel> tunnels = new ObservableTunnelMap<>();
        TunnelListFragmentBinding binding = list(tunnels);
        // The placeholder's parent is the view whose visibility flips, so it is checked instead of
        // the logo itself.
        View placeholder = (View) binding.logoPlaceholder.getParent();
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(View.GONE, binding.tunnelList.getVisibility());

        tunnels.put("home", tunnel("home", Tunnel.State.DOWN));
        tunnels.put("work", tunnel("work", Tunnel.State.UP));
        // Putting into the map only marks the binding dirty; the binding pass and then the looper
        // idle are both needed before the new rows exist.
        binding.executePendingBindings();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(View.VISIBLE, binding.tunnelList.getVisibility());
        assertEquals(2, binding.tunnelList.getChildCount());
        // A row's switch mirrors its tunnel's state: home was built DOWN so it is off, work UP so
        // it is on.
        assertFalse(row(binding, "home").toggle.isChecked());
        assertTrue(row(binding, "work").toggle.isChecked());

        // A third put after the first render checks that later map changes still reach the list,
        // growing it from 2 to 3 rows.
        tunnels.put("lab", tunnel("lab", Tunnel.State.DOWN));
        binding.executePendingBindings();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, binding.tunnelList.getChildCount());
    }

    @Test
    public void aRowToggleSetsItsTunnelThroughTheManager() throws Exception {
        ObservableTunnelMap<String, Tunnel> tunnels = new ObservableTunnelMap<>();
        Tunnel home = tunnel("home", Tunnel.State.DOWN);
        Tunnel work = tunnel("work", Tunnel.State.DOWN);
        tunnels.put("home", home);
        tunnels.put("work", work);
        TunnelListFragmentBinding binding = list(tunnels);

        // Both tunnels start DOWN, so one click brings home UP and makes it the only running
        // tunnel.
        row(binding, "home").toggle.performClick();
        assertEquals(Tunnel.State.UP, home.getState());
        assertEquals(java.util.Set.of("home"), new GoBackend(activity).getRunningTunnelNames());

        // the device runs one tunnel at a time: bringing work up takes home down, and its switch follows
        row(binding, "work").toggle.performClick();
        // Home went down through the backend, not by its own click, so its row must rebind before
        // its switch shows the change.
        row(binding, "home").executePendingBindings();
        assertEquals(Tunnel.State.DOWN, home.getState());
        assertFalse(row(binding, "home").toggle.isChecked());

        // A second click on work, now UP, takes it down, leaving the backend with no running
        // tunnel.
        row(binding, "work").toggle.performClick();
        assertEquals(Tunnel.State.DOWN, work.getState());
        assertTrue(new GoBackend(activity).getRunningTunnelNames().isEmpty());
    }

    /**
     * Config and tunnel are separate variables; the second case in the detail test binds a tunnel
     * whose config differs from twoPeers.
     */
    private TunnelDetailFragmentBinding detail(Tunnel tunnel) {
        TunnelDetailFragmentBinding binding = TunnelDetailFragmentBinding.inflate(activity.getLayoutInflater(), null, false);
        binding.setFragment(new TunnelDetailFragment());
        binding.setConfig(tunnel.getConfig());
        binding.setTunnel(tunnel);
        binding.executePendingBindings();
        show(binding.getRoot());
        return binding;
    }

    @Test
    public void theDetailShowsTheConfigAndAPeerRowEach() throws Exception {
        TunnelDetailFragmentBinding binding = detail(tunnel("home", Tunnel.State.DOWN));
        assertEquals("home", binding.name.getText().toString());
        assertEquals(keys.getPublicKey().toBase64(), binding.publicKey.getText().toString());
        // The addresses are reformatted rather than echoed: fd00::2 from the config text comes
        // back as fd00:0:0:0:0:0:0:2.
        assertEquals("10.0.0.2/32, fd00:0:0:0:0:0:0:2/128", binding.addresses.getText().toString());
        assertEquals("51820", binding.listenPort.getText().toString());
        // Two ExcludedApplications entries give a plural count text; the single included entry
        // below gives the singular.
        assertEquals("2 excluded applications", binding.includedApps.getText().toString());
        // The config sets no DNS or MTU, so those values and the DNS label are hidden.
        assertEquals(View.GONE, binding.dns.getVisibility());
        assertEquals(View.GONE, binding.dnsLabel.getVisibility());
        assertEquals(View.GONE, binding.mtu.getVisibility());
        assertFalse(binding.interfaceSwitch.isChecked());

        // One peer row per [Peer] section, in config order, which is why child 0 is the peer with
        // the endpoint.
        assertEquals(2, binding.peers.getChildCount());
        TunnelPeerBinding first = DataBindingUtil.getBinding(binding.peers.getChildAt(0));
        TunnelPeerBinding second = DataBindingUtil.getBinding(binding.peers.getChildAt(1));
        assertEquals(first.getPeer().getPublicKey().toBase64(), first.publicKey.getText().toString());
        assertEquals("0.0.0.0/0", first.allowedIps.getText().toString());
        assertEquals("127.0.0.1:51820", first.endpoint.getText().toString());
        assertEquals(View.VISIBLE, first.endpoint.getVisibility());
        // PersistentKeepalive = 25 is displayed as a sentence, not the bare number.
        assertEquals("every 25 seconds", first.keepalive.getText().toString());
        assertEquals(View.VISIBLE, first.keepalive.getVisibility());
        assertEquals("10.1.0.0/24", second.allowedIps.getText().toString());
        // The second peer has no Endpoint or PersistentKeepalive, so both the endpoint and the
        // keepalive label are hidden.
        assertEquals(View.GONE, second.endpoint.getVisibility());
        assertEquals(View.GONE, second.keepaliveLabel.getVisibility());

        // This config has DNS, MTU and IncludedApplications but no Address, ListenPort or peers,
        // and the tunnel is UP, which flips each visibility and the switch checked above.
        binding = detail(new Tunnel(manager, "dns", config("[Interface]\nPrivateKey = " + keys.getPrivateKey().toBase64()
                + "\nDNS = 1.1.1.1, 9.9.9.9\nMTU = 1420\nIncludedApplications = com.example.a\n"), Tunnel.State.UP));
        assertEquals("1.1.1.1, 9.9.9.9", binding.dns.getText().toString());
        assertEquals("1420", binding.mtu.getText().toString());
        assertEquals(View.VISIBLE, binding.mtuLabel.getVisibility());
        assertEquals(View.GONE, binding.listenPort.getVisibility());
        assertEquals(View.GONE, binding.addresses.getVisibility());
        assertEquals("1 included application", binding.includedApps.getText().toString());
        assertTrue(binding.interfaceSwitch.isChecked());
        assertEquals(0, binding.peers.getChildCount());
    }

    @Test
    public void theDetailSwitchSetsTheTunnelAndAClickCopiesAValue() throws Exception {
        Tunnel tunnel = tunnel("home", Tunnel.State.DOWN);
        TunnelDetailFragmentBinding binding = detail(tunnel);
        // The tunnel starts DOWN, so the first click brings it UP and the second takes it DOWN
        // again.
        binding.interfaceSwitch.performClick();
        assertEquals(Tunnel.State.UP, tunnel.getState());
        binding.interfaceSwitch.performClick();
        assertEquals(Tunnel.State.DOWN, tunnel.getState());

        // Clicking the public key copies its text, which is read back as the first item of the
        // primary clip.
        binding.publicKey.performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(keys.getPublicKey().toBase64(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
