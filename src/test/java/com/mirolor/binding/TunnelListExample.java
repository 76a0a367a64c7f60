/*
 * Binds two parsed tunnels to the tunnel list layout and prints one line per row, showing the
 * tunnel's name and whether its toggle is on or off. Both configs are built the same way with
 * fresh keys, and before binding the manager sets only "office" to UP. The fragment serves as both
 * the binding's fragment and its listener. The looper is idled before the rows are read, so the
 * list has laid them out.
 */
package com.mirolor.binding;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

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

/**
 * Inflates the tunnel list with two tunnels, one of them up, and prints what its rows show. Run:
 * see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class TunnelListExample {
    @Test
    public void run() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The manager wraps a GoBackend on the activity, and setTunnelState goes through it.
        TunnelManager manager = new TunnelManager(new GoBackend(activity));
        ObservableTunnelMap<String, Tunnel> tunnels = new ObservableTunnelMap<>();
        for (String name : new String[] {"home", "office"}) {
            Config config = Config.parse(new ByteArrayInputStream(("[Interface]\nPrivateKey = "
                    + new KeyPair().getPrivateKey().toBase64() + "\nAddress = 10.8.0.2/32\n")
                    .getBytes(StandardCharsets.UTF_8)));
            // Every tunnel is created in the DOWN state.
            tunnels.put(name, new Tunnel(manager, name, config, Tunnel.State.DOWN));
        }
        manager.setTunnelState(tunnels.get("office"), Tunnel.State.UP);

        TunnelListFragment fragment = new TunnelListFragment();
        TunnelListFragmentBinding binding = TunnelListFragmentBinding.inflate(activity.getLayoutInflater(), null, false);
        binding.setFragment(fragment);
        binding.setListener(fragment);
        binding.setTunnels(tunnels);
        binding.executePendingBindings();
        activity.setContentView(binding.getRoot());
        shadowOf(Looper.getMainLooper()).idle();

        // Reads only the rows laid out as children of the list.
        for (int i = 0; i < binding.tunnelList.getChildCount(); i++) {
            TunnelListItemBinding row = DataBindingUtil.getBinding(binding.tunnelList.getChildAt(i));
            System.out.println(row.nameView.getText() + ": " + (row.toggle.isChecked() ? "on" : "off"));
        }
    }
}
