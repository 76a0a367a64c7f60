/*
 * Turns a config, a tunnel and a fragment into view state for the tunnel detail layout. Each
 * setter stores its value, raises a bit in mDirtyFlags and requests a rebind; changes inside the
 * observed tunnel arrive through onFieldChange and raise further bits. executeBindings later takes
 * and clears the bits under a lock and recomputes only the views those bits reach: 0x1 tunnel
 * replaced, 0x2 fragment, 0x4 config, 0x8 and 0x10 tunnel field changes, 0x20 full refresh.
 */
package com.mirolor.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mirolor.R;
import com.mirolor.fragment.TunnelDetailFragment;
import com.mirolor.model.Tunnel;
import com.mirolor.util.ViewActions;

import java.net.InetAddress;
import java.util.List;
import java.util.Set;

public class TunnelDetailFragmentBindingImpl extends TunnelDetailFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that carry an ID but no binding expression to their slots in the 19-entry array
     * built by mapBindings, so the card and label views still get references.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tunnel_detail_card, 15);
        sViewsWithIds.put(R.id.interface_title, 16);
        sViewsWithIds.put(R.id.interface_name_label, 17);
        sViewsWithIds.put(R.id.public_key_label, 18);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // values
    @Nullable
    private List<com.wireguard.config.Peer> mOldConfigPeers;
    /**
     * Together with mOldConfigPeers, records the peer list and layout passed to setItems on the
     * previous pass, so the next call can be given both the old and the new values.
     */
    private int mOldPeerLayout;
    // listeners
    private ClickListener clickHandler;
    /**
     * Created lazily and reused across passes; clickHandler is set up only on a full refresh,
     * switchListener is re-pointed whenever the fragment changes.
     */
    private ToggleSwitchListener switchListener;

    public TunnelDetailFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of 19 views; the index of each entry
        // decides which field it becomes in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private TunnelDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable slots; only the tunnel is registered there, at slot 0, by
        // setTunnel.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[15]
            , (com.mirolor.widget.ToggleSwitch) bindings[1]
            );
        // Views were located through their tags while mapping, so the tags are cleared afterwards;
        // setRootTag then ties this binding to the root view.
        this.addressesLabel.setTag(null);
        this.addresses.setTag(null);
        this.includedAppsLabel.setTag(null);
        this.includedApps.setTag(null);
        this.dnsLabel.setTag(null);
        this.dns.setTag(null);
        this.name.setTag(null);
        this.listenPortLabel.setTag(null);
        this.listenPort.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mtuLabel.setTag(null);
        this.mtu.setTag(null);
        this.peers.setTag(null);
        this.publicKey.setTag(null);
        this.interfaceSwitch.setTag(null);
        setRootTag(root);
        // Marks a full refresh, replacing the all-ones start value of mDirtyFlags, so the first
        // pass sets every view and installs the click listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 lies inside every mask that executeBindings tests
                // against the stored flags (0x22, 0x24, 0x29, 0x31, 0x39), so no earlier bit is
                // lost.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown IDs return false, so the caller can tell that this layout does not declare that
        // variable.
        if (11 == variableId) {
            setFragment((TunnelDetailFragment) variable);
        }
        else if (6 == variableId) {
            setConfig((com.wireguard.config.Config) variable);
        }
        else if (27 == variableId) {
            setTunnel((Tunnel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable TunnelDetailFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x2 reaches only the switch listener, through mask 0x22.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setConfig(@Nullable com.wireguard.config.Config Config) {
        this.mConfig = Config;
        synchronized(this) {
            // Bit 0x4 drives every config-derived view through mask 0x24.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setTunnel(@Nullable Tunnel Tunnel) {
        // Registers the new tunnel in observable slot 0, replacing any earlier one, so its
        // property changes come back through onFieldChange.
        updateRegistration(0, Tunnel);
        this.mTunnel = Tunnel;
        synchronized(this) {
            // Bit 0x1 refreshes both the switch state and the name.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTunnel((Tunnel) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 means the whole object changed and is treated like a new tunnel (0x1). Field 25
     * touches only the switch (0x8, inside 0x29) and field 18 only the name (0x10, inside 0x31).
     * Returning true asks for a rebind; any other field is ignored.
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
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter racing with this pass
            // raises bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final TunnelDetailFragment fragment = mFragment;
        final com.wireguard.config.Config config = mConfig;
        final Tunnel tunnel = mTunnel;
        ToggleSwitchListener fragmentSwitchListener = null;
        com.wireguard.config.Interface configInterface = null;
        List<com.wireguard.config.Peer> configPeers = null;
        Set<String> includedApplications = null;
        boolean includedApplicationsEmpty = false;
        String publicKeyText = null;
        java.util.Optional<Integer> mtuValue = null;
        Set<InetAddress> dnsServers = null;
        java.util.Optional<Integer> listenPortValue = null;
        Set<com.wireguard.config.InetNetwork> addressesValue = null;
        int addressesVisibility = 0;
        int dnsVisibility = 0;
        int listenPortVisibility = 0;
        int mtuVisibility = 0;
        boolean tunnelUp = false;
        String tunnelName = null;
        boolean excludedApplicationsEmpty = false;
        String applicationsText = null;
        String includedApplicationsText = null;
        int applicationsVisibility = 0;

        if ((dirtyFlags & 0x22L) != 0) {
            // With a null fragment this is skipped, fragmentSwitchListener stays null and the
            // switch is handed no listener; otherwise the single listener instance is re-pointed
            // at the new fragment.
            if (fragment != null) {
                if (switchListener == null) {
                    switchListener = new ToggleSwitchListener();
                }
                fragmentSwitchListener = switchListener.withFragment(fragment);
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // A null config leaves every derived value null, so the empty checks below stay false;
            // the rows stay visible and the included-apps count is formatted with zero.
            if (config != null) {
                configInterface = config.getInterface();
                configPeers = config.getPeers();
            }

            com.wireguard.crypto.KeyPair keyPair = null;
            if (configInterface != null) {
                mtuValue = configInterface.getMtu();
                keyPair = configInterface.getKeyPair();
                includedApplications = configInterface.getIncludedApplications();
                dnsServers = configInterface.getDnsServers();
                listenPortValue = configInterface.getListenPort();
                addressesValue = configInterface.getAddresses();
            }

            boolean hideMtu = false;
            // An Optional with no MTU hides the row; a null Optional, when there is no config,
            // keeps it shown.
            if (mtuValue != null) {
                hideMtu = !mtuValue.isPresent();
            }
            // Bits from 0x40 upward are never stored in mDirtyFlags; they are ORed into the local
            // copy to record which way each test went, and the application branch below reads
            // 0x40, 0x80 and 0x8000 back.
            if((dirtyFlags & 0x24L) != 0) {
                if(hideMtu) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }

            com.wireguard.crypto.Key publicKeyValue = null;
            if (keyPair != null) {
                publicKeyValue = keyPair.getPublicKey();
            }

            if (includedApplications != null) {
                includedApplicationsEmpty = includedApplications.isEmpty();
            }
            if((dirtyFlags & 0x24L) != 0) {
                if(includedApplicationsEmpty) {
                        // An empty included set chooses the excluded-count text (0x80) and the
                        // excluded emptiness test (0x8000); a non-empty one chooses the
                        // included-count text (0x40).
                        dirtyFlags |= 0x80L | 0x8000L;
                }
                else {
                        dirtyFlags |= 0x40L | 0x4000L;
                }
            }

            boolean dnsServersEmpty = false;
            if (dnsServers != null) {
                dnsServersEmpty = dnsServers.isEmpty();
            }
            if((dirtyFlags & 0x24L) != 0) {
                if(dnsServersEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            boolean hideListenPort = false;
            if (listenPortValue != null) {
                hideListenPort = !listenPortValue.isPresent();
            }
            if((dirtyFlags & 0x24L) != 0) {
                if(hideListenPort) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

            boolean addressesEmpty = false;
            if (addressesValue != null) {
                addressesEmpty = addressesValue.isEmpty();
            }
            if((dirtyFlags & 0x24L) != 0) {
                if(addressesEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            // For example, an empty dnsServers gives dnsVisibility GONE, hiding both the label and
            // the value.
            mtuVisibility = hideMtu ? View.GONE : View.VISIBLE;
            dnsVisibility = dnsServersEmpty ? View.GONE : View.VISIBLE;
            listenPortVisibility = hideListenPort ? View.GONE : View.VISIBLE;
            addressesVisibility = addressesEmpty ? View.GONE : View.VISIBLE;
            if (publicKeyValue != null) {
                // The public key is shown in its Base64 form; with no key pair the text stays
                // null.
                publicKeyText = publicKeyValue.toBase64();
            }
        }
        if ((dirtyFlags & 0x39L) != 0) {
            if ((dirtyFlags & 0x29L) != 0) {
                // Compares against UP, so a null tunnel or a null state both leave the switch off.
                tunnelUp = (tunnel != null ? tunnel.getState() : null) == com.wireguard.android.backend.Tunnel.State.UP;
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (tunnel != null) {
                    tunnelName = tunnel.getName();
                }
            }
        }
        // with no included applications, the excluded ones are counted instead
        if ((dirtyFlags & 0x8080L) != 0) {
            Set<String> excludedApplications = null;
            if (configInterface != null) {
                excludedApplications = configInterface.getExcludedApplications();
            }
            if ((dirtyFlags & 0x80L) != 0) {
                int excludedApplicationsSize = 0;
                if (excludedApplications != null) {
                    excludedApplicationsSize = excludedApplications.size();
                }
                // getQuantityString picks the plural form from the count and also formats the
                // count into it; excluded {a, b, c} passes 3 to the excluded-applications plural.
                applicationsText = includedApps.getResources().getQuantityString(R.plurals.n_excluded_applications,
                        excludedApplicationsSize, excludedApplicationsSize);
            }
            if ((dirtyFlags & 0x8000L) != 0 && excludedApplications != null) {
                excludedApplicationsEmpty = excludedApplications.isEmpty();
            }
        }
        // Reached only when the included set is non-empty; included {a, b} passes 2 to the
        // included-applications plural.
        if ((dirtyFlags & 0x40L) != 0) {
            int includedApplicationsSize = 0;
            if (includedApplications != null) {
                includedApplicationsSize = includedApplications.size();
            }
            includedApplicationsText = includedApps.getResources().getQuantityString(R.plurals.n_included_applications,
                    includedApplicationsSize, includedApplicationsSize);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // Combines both branches. Included {a} gives the included text and forces
            // excludedApplicationsEmpty false, so the row shows. Included {} with excluded {}
            // gives the excluded text for 0 and hides label and value. Included {} with excluded
            // {x} shows the excluded text for 1.
            if (!includedApplicationsEmpty) {
                applicationsText = includedApplicationsText;
            }
            if (!includedApplicationsEmpty) {
                excludedApplicationsEmpty = false;
            }
            if((dirtyFlags & 0x24L) != 0) {
                if(excludedApplicationsEmpty) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            applicationsVisibility = !excludedApplicationsEmpty ? View.VISIBLE : View.GONE;
        }
        else {
            // Outside a config pass the text goes unused, since includedApps is written only under
            // mask 0x24.
            applicationsText = null;
        }
        // batch finished
        if ((dirtyFlags & 0x24L) != 0) {
            // Each label shares its value's visibility, so a hidden row leaves no stray label;
            // collections and Optionals are turned into text by BindingAdapters.
            this.addressesLabel.setVisibility(addressesVisibility);
            BindingAdapters.setCollectionText(this.addresses, addressesValue);
            this.addresses.setVisibility(addressesVisibility);
            this.includedAppsLabel.setVisibility(applicationsVisibility);
            TextViewBindingAdapter.setText(this.includedApps, applicationsText);
            this.includedApps.setVisibility(applicationsVisibility);
            this.dnsLabel.setVisibility(dnsVisibility);
            BindingAdapters.setInetAddressesText(this.dns, dnsServers);
            this.dns.setVisibility(dnsVisibility);
            this.listenPortLabel.setVisibility(listenPortVisibility);
            BindingAdapters.setOptionalText(this.listenPort, listenPortValue);
            this.listenPort.setVisibility(listenPortVisibility);
            this.mtuLabel.setVisibility(mtuVisibility);
            BindingAdapters.setOptionalText(this.mtu, mtuValue);
            this.mtu.setVisibility(mtuVisibility);
            // Receives the previous list and layout along with the new ones. Those fields are
            // overwritten only at the end of the pass, so this call has to come before that.
            BindingAdapters.setItems(this.peers, mOldConfigPeers, mOldPeerLayout, configPeers, R.layout.tunnel_detail_peer);
            TextViewBindingAdapter.setText(this.publicKey, publicKeyText);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Attached only on a full refresh; clicking any of these value views hands it to
            // ViewActions.copyTextView.
            if (clickHandler == null) {
                clickHandler = new ClickListener();
            }
            this.addresses.setOnClickListener(clickHandler);
            this.includedApps.setOnClickListener(clickHandler);
            this.dns.setOnClickListener(clickHandler);
            this.name.setOnClickListener(clickHandler);
            this.listenPort.setOnClickListener(clickHandler);
            this.mtu.setOnClickListener(clickHandler);
            this.publicKey.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.name, tunnelName);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // Runs on a new tunnel, a change to tunnel field 25, or a full refresh (0x1 | 0x8 |
            // 0x20).
            BindingAdapters.setChecked(this.interfaceSwitch, tunnelUp);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Passes null when no fragment is set.
            BindingAdapters.setOnCheckedChangeListener(this.interfaceSwitch, fragmentSwitchListener);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // Recorded after setItems has used the previous values, ready for the next pass.
            this.mOldConfigPeers = configPeers;
            this.mOldPeerLayout = R.layout.tunnel_detail_peer;
        }
    }
    // Listener Stub Implementations
    public static class ToggleSwitchListener implements com.mirolor.widget.ToggleSwitch.OnCheckedChangeListener {
        /**
         * Set through withFragment before the listener is attached; onCheckedChanged forwards each
         * toggle to it.
         */
        private TunnelDetailFragment fragment;

        public ToggleSwitchListener withFragment(TunnelDetailFragment fragment) {
            this.fragment = fragment;
            // Returning null for a null fragment lets a caller clear the listener with the same
            // expression.
            return fragment == null ? null : this;
        }
        @Override
        public void onCheckedChanged(com.mirolor.widget.ToggleSwitch view, boolean checked) {
            this.fragment.onToggleChanged(view, checked);
        }
    }
    /**
     * Holds no state, so one instance serves all seven value views.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View view) {
            ViewActions.copyTextView(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
