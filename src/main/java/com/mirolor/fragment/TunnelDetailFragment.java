package com.mirolor.fragment;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.mirolor.binding.TunnelDetailFragmentBinding;
import com.mirolor.model.Tunnel;
import com.mirolor.widget.ToggleSwitch;

/**
 * The tunnel detail's fragment: its switch sets the tunnel UP or DOWN.
 */
public class TunnelDetailFragment extends Fragment {
    public void onToggleChanged(ToggleSwitch view, boolean checked) {
        Tunnel tunnel = ((TunnelDetailFragmentBinding) DataBindingUtil.findBinding(view)).getTunnel();
        tunnel.getManager().setTunnelState(tunnel, Tunnel.State.of(checked));
    }
}
