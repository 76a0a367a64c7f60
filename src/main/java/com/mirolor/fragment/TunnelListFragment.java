package com.mirolor.fragment;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.mirolor.binding.ListenerHolder;
import com.mirolor.binding.TunnelListItemBinding;
import com.mirolor.model.Tunnel;
import com.mirolor.widget.ToggleSwitch;

/**
 * The tunnel list's fragment: it configures each row the list binds, and a row's toggle sets its
 * tunnel UP or DOWN.
 */
public class TunnelListFragment extends Fragment implements ListenerHolder.TunnelListListener {
    public void onToggle(ToggleSwitch view, boolean checked) {
        Tunnel tunnel = ((TunnelListItemBinding) DataBindingUtil.findBinding(view)).getTunnel();
        tunnel.getManager().setTunnelState(tunnel, Tunnel.State.of(checked));
    }

    @Override
    public void onConfigureItem(ViewDataBinding binding, Object item, int position) {
        ((TunnelListItemBinding) binding).setFragment(this);
    }
}
