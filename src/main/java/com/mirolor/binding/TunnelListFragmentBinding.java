/*
 * Declares the views and variables of the tunnel list screen and leaves the setters to
 * TunnelListFragmentBindingImpl. The static inflate methods build the binding from the
 * tunnel_list_fragment layout; callers then hand data in through the abstract setters.
 */
package com.mirolor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirolor.R;
import com.mirolor.fragment.TunnelListFragment;
import com.mirolor.model.Tunnel;

/**
 * The view fields are assigned once in the constructor from the views that mapBindings located in
 * the subclass.
 */
public abstract class TunnelListFragmentBinding extends ViewDataBinding {
    public final CoordinatorLayout coordinatorLayout;
    public final FloatingActionButton createFab;
    public final AppCompatImageView logoPlaceholder;
    public final RecyclerView tunnelList;
    /**
     * These hold the current variable values and are written by the subclass setters; its
     * executeBindings reads tunnels and listener.
     */
    protected TunnelListFragment fragment;
    protected ObservableTunnelMap<String, Tunnel> tunnels;
    protected ListenerHolder.TunnelListListener listener;

    protected TunnelListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FloatingActionButton createFab
        , AppCompatImageView logoPlaceholder
        , CoordinatorLayout coordinatorLayout
        , RecyclerView tunnelList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.createFab = createFab;
        this.logoPlaceholder = logoPlaceholder;
        this.coordinatorLayout = coordinatorLayout;
        this.tunnelList = tunnelList;
    }
    public abstract void setFragment(TunnelListFragment Fragment);
    public TunnelListFragment getFragment() {
        return fragment;
    }
    public abstract void setTunnels(ObservableTunnelMap<String, Tunnel> Tunnels);
    public abstract void setListener(ListenerHolder.TunnelListListener Listener);

    /**
     * Uses the component set through DataBindingUtil.setDefaultComponent, which is null when none
     * was set.
     */
    public static TunnelListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates tunnel_list_fragment and returns the binding object the library creates for that
     * layout; with attachToRoot false, the view is not added to root.
     */
    @Deprecated
    public static TunnelListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.tunnel_list_fragment, root, attachToRoot,
            component);
    }
}
