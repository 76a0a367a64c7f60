/*
 * Binds one tunnel list row. The name text comes from the name variable, the toggle's checked
 * state from whether the bound Tunnel's state is UP, and the toggle's change listener forwards to
 * the fragment's onToggle. Setters and the registered Tunnel's change callbacks mark bits in
 * mDirtyFlags, and executeBindings updates only the views those bits touch. The name is bound
 * apart from the Tunnel, so the caller sets both.
 */
package com.mirolor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mirolor.fragment.TunnelListFragment;
import com.mirolor.model.Tunnel;
import com.mirolor.widget.MultiselectableRelativeLayout;
import com.mirolor.widget.ToggleSwitch;

public class TunnelListItemBindingImpl extends TunnelListItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every mapped view in this row carries a binding, so there are no id-only views to list.
        sViewsWithIds = null;
    }
    // listeners
    private CheckedChangeListener toggleListener;
    /**
     * -1 keeps hasPendingBindings true until the constructor narrows it. Bits: 0x1 tunnel
     * replaced, 0x2 map change, 0x4 fragment, 0x8 name, 0x10 tunnel property 25, 0x20 full
     * invalidation.
     */
    private long mDirtyFlags = -1L;

    public TunnelListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TunnelListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: the Tunnel as 0 and the map as 1, as dispatched in onFieldChange.
        super(bindingComponent, root, 2
            , (MultiselectableRelativeLayout) bindings[0]
            , (TextView) bindings[1]
            , (ToggleSwitch) bindings[2]
            );
        this.itemLayout.setTag(null);
        this.nameView.setTag(null);
        this.toggle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigning 0x20 suffices because every mask in executeBindings includes it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 13 goes to setTunnel, 11 to setFragment, 5 to setTunnels and 14 to setName; any other id
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setTunnel((Tunnel) variable);
        }
        else if (11 == variableId) {
            setFragment((TunnelListFragment) variable);
        }
        else if (5 == variableId) {
            setTunnels((ObservableTunnelMap<String, Tunnel>) variable);
        }
        else if (14 == variableId) {
            setName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTunnel(Tunnel Tunnel) {
        // Moves the change subscription to the new Tunnel; bit 0x1 makes the next pass re-read its
        // state.
        updateRegistration(0, Tunnel);
        this.mTunnel = Tunnel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setFragment(TunnelListFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Only stores the map: no registration, no bit and no pass.
     */
    public void setTunnels(ObservableTunnelMap<String, Tunnel> Tunnels) {
        this.mTunnels = Tunnels;
    }
    public void setName(String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTunnel((Tunnel) object, fieldId);
            case 1 :
                return onChangeTunnels((ObservableTunnelMap<String, Tunnel>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 25 sets 0x10, which falls under the 0x31 mask, so a notification for that property
     * re-evaluates the toggle's checked state; fieldId 0 sets 0x1 with the same effect.
     */
    private boolean onChangeTunnel(Tunnel Tunnel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTunnels(ObservableTunnelMap<String, Tunnel> Tunnels, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.wireguard.android.backend.Tunnel.State tunnelState = null;
        String name = mName;
        boolean stateEqualsStateUP = false;
        Tunnel tunnel = mTunnel;
        CheckedChangeListener fragmentOnCheckedChanged = null;
        TunnelListFragment fragment = mFragment;

        // A null tunnel, or any state other than UP, gives false, so the toggle shows unchecked;
        // comparing by reference works for enum constants.
        if ((dirtyFlags & 0x31L) != 0) {
                if (tunnel != null) {
                    tunnelState = tunnel.getState();
                }

                stateEqualsStateUP = (tunnelState) == (com.wireguard.android.backend.Tunnel.State.UP);
        }
        // With a null fragment no holder is built, and null is passed to
        // setOnCheckedChangeListener.
        if ((dirtyFlags & 0x24L) != 0) {
                if (fragment != null) {
                    if (toggleListener == null) {
                        toggleListener = new CheckedChangeListener();
                    }
                    fragmentOnCheckedChanged = toggleListener.setValue(fragment);
                }
        }
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, name);
        }
        // On the first pass the checked state is applied before the listener is attached, since
        // these statements run in this order.
        if ((dirtyFlags & 0x31L) != 0) {
            BindingAdapters.setChecked(this.toggle, stateEqualsStateUP);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            BindingAdapters.setOnCheckedChangeListener(this.toggle, fragmentOnCheckedChanged);
        }
    }

    public static class CheckedChangeListener implements ToggleSwitch.OnCheckedChangeListener{
        private TunnelListFragment fragment;

        /**
         * Returns null for a null fragment, so the result can be passed straight on and detaches
         * the listener.
         */
        public CheckedChangeListener setValue(TunnelListFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }

        @Override
        public void onCheckedChanged(ToggleSwitch view, boolean checked) {
            // Forwards the switch and its new state to the fragment stored by the latest setValue.
            this.fragment.onToggle(view, checked);
        }
    }
}
