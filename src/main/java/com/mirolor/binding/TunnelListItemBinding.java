/*
 * Declares the row views of one tunnel list entry and the variables bound into them: a name, a
 * Tunnel, the tunnel map and the fragment. TunnelListItemBindingImpl sets and binds them.
 */
package com.mirolor.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mirolor.fragment.TunnelListFragment;
import com.mirolor.model.Tunnel;
import com.mirolor.widget.MultiselectableRelativeLayout;
import com.mirolor.widget.ToggleSwitch;

public abstract class TunnelListItemBinding extends ViewDataBinding {
    public final MultiselectableRelativeLayout itemLayout;
    public final TextView nameView;
    public final ToggleSwitch toggle;

    protected ObservableTunnelMap<String, Tunnel> mTunnels;
    protected String mName;
    protected Tunnel mTunnel;
    protected TunnelListFragment mFragment;
    protected TunnelListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MultiselectableRelativeLayout itemLayout
        , TextView nameView
        , ToggleSwitch toggle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemLayout = itemLayout;
        this.nameView = nameView;
        this.toggle = toggle;
    }
    /**
     * Returns the Tunnel last given to the subclass's setTunnel, or null before one is set.
     */
    public Tunnel getTunnel() {
        return mTunnel;
    }
    public abstract void setFragment(TunnelListFragment Fragment);
}
