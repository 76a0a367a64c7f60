/*
 * Drives the tunnel list screen from an ObservableTunnelMap. setTunnels registers the map so that
 * its change callbacks mark bit 0x1, and setListener marks 0x4. executeBindings uses those bits to
 * switch between the empty layout and the list, and to hand the map, the item layout and the
 * listener to BindingAdapters.setItems. The values from each setItems call are kept and passed
 * back as the old values on the next call. The fragment is stored, but no binding reads it.
 */
package com.mirolor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirolor.R;
import com.mirolor.fragment.TunnelListFragment;
import com.mirolor.model.Tunnel;

public class TunnelListFragmentBindingImpl extends TunnelListFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    // views that have an id but no bindings, mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 3 and 4 follow the three bound views at slots 0 to 2 of the five-slot array.
        sViewsWithIds.put(R.id.logo_placeholder, 3);
        sViewsWithIds.put(R.id.create_fab, 4);
    }
    // views
    private final LinearLayout emptyLayout;
    // values last passed to the list adapter binding
    private ObservableTunnelMap<String, Tunnel> mOldTunnels;
    /**
     * Paired with mOldTunnels and mOldListener. These hold the values given to setItems on the
     * previous pass, and are null or zero before the first pass.
     */
    private int mOldLayoutId;
    private ListenerHolder.TunnelListListener mOldListener;
    /**
     * -1 keeps hasPendingBindings true until the constructor's invalidateAll narrows it. Bits: 0x1
     * tunnels, 0x4 listener, 0x8 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public TunnelListFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TunnelListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field: the tunnel map, registered as id 0.
        super(bindingComponent, root, 1
            , (FloatingActionButton) bindings[4]
            , (AppCompatImageView) bindings[3]
            , (CoordinatorLayout) bindings[0]
            , (RecyclerView) bindings[1]
            );
        this.coordinatorLayout.setTag(null);
        this.emptyLayout = (LinearLayout) bindings[2];
        this.emptyLayout.setTag(null);
        this.tunnelList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns only 0x8, which every mask in executeBindings includes, so a single pass recomputes
     * the visibility, the padding and the adapter.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
     * Id 11 goes to setFragment, 28 to setTunnels and 23 to setListener; any other id returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setFragment((TunnelListFragment) variable);
        }
        else if (28 == variableId) {
            setTunnels((ObservableTunnelMap<String, Tunnel>) variable);
        }
        else if (23 == variableId) {
            setListener((ListenerHolder.TunnelListListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the fragment without marking a bit or scheduling a pass, since executeBindings never
     * reads it.
     */
    @Override
    public void setFragment(TunnelListFragment Fragment) {
        this.fragment = Fragment;
    }
    @Override
    public void setTunnels(ObservableTunnelMap<String, Tunnel> Tunnels) {
        // Moves the change subscription to the new map, so later changes arrive at onFieldChange
        // as local field 0.
        updateRegistration(0, Tunnels);
        this.tunnels = Tunnels;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setListener(ListenerHolder.TunnelListListener Listener) {
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTunnels((ObservableTunnelMap<String, Tunnel>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks 0x1; any other id returns false and schedules nothing.
     */
    private boolean onChangeTunnels(ObservableTunnelMap<String, Tunnel> Tunnels, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the bits under the lock, so changes during the pass schedule a new
        // one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean tunnelsIsEmpty = false;
        ObservableTunnelMap<String, Tunnel> tunnels = this.tunnels;
        int tunnelsSize = 0;
        boolean tunnelsSizeGt0 = false;
        int tunnelsIsEmptyViewVISIBLEViewGONE = 0;
        int tunnelsSizeGt0ViewVISIBLEViewGONE = 0;
        ListenerHolder.TunnelListListener listener = this.listener;

        // The first test, 0xd, always holds when the second, 0x9, does, so the block runs on a
        // tunnel change or a full invalidation. A null map counts as size 0. With 0 tunnels the
        // empty layout is VISIBLE and the list GONE; with 3 tunnels it is the reverse.
        if ((dirtyFlags & 0xdL) != 0 && (dirtyFlags & 0x9L) != 0) {
                if (tunnels != null) {
                    tunnelsSize = tunnels.size();
                }
                tunnelsIsEmpty = tunnelsSize == 0;
                tunnelsSizeGt0 = tunnelsSize > 0;
                if((dirtyFlags & 0x9L) != 0) {
                    if(tunnelsIsEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(tunnelsSizeGt0) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                tunnelsIsEmptyViewVISIBLEViewGONE = ((tunnelsIsEmpty) ? (View.VISIBLE) : (View.GONE));
                tunnelsSizeGt0ViewVISIBLEViewGONE = ((tunnelsSizeGt0) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.emptyLayout.setVisibility(tunnelsIsEmptyViewVISIBLEViewGONE);
            this.tunnelList.setVisibility(tunnelsSizeGt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Bottom padding is 1.1 times design_fab_size_normal; it is set only on full
            // invalidation because it depends on no variable.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.tunnelList, this.tunnelList.getResources().getDimension(R.dimen.design_fab_size_normal) * 1.1f);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs on a tunnel, listener or full change; setItems receives the previous map,
            // layout id and listener alongside the new ones.
            BindingAdapters.setItems(this.tunnelList, mOldTunnels, mOldLayoutId, mOldListener, tunnels, R.layout.tunnel_list_item, listener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Must follow setItems so that call still sees the previous values; on the first pass
            // those are null and 0.
            this.mOldTunnels = tunnels;
            this.mOldLayoutId = R.layout.tunnel_list_item;
            this.mOldListener = listener;
        }
    }
}
